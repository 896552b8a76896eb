/*
 * Groups four nested holders for the mall home; the outer class has no fields. TabsBean is the
 * only one with setters, so tab entries can be built or changed in code. BannersBean, MenuBean and
 * ListBean are read-only string holders.
 */
package com.velnemex.info;

/**
 * The mall home (Api/mall/index): tabs, banners, menu and the recommended list.
 */
public class MyinfoMallIndex {

    public static class TabsBean {

        public void setTab_link(String tab_link) {
            this.tab_link = tab_link;
        }

        public String getTab_link() {
            return tab_link;
        }

        public void setTab_text(String tab_text) {
            this.tab_text = tab_text;
        }

        public String getTab_text() {
            return tab_text;
        }

        /**
         * Declared after the accessors that use them; Java does not care where fields sit in a
         * class.
         */
        private String tab_text;
        private String tab_link;
    }

    public static class BannersBean {
        private String image;

        public String getImage() {
            return image;
        }
        private String link;

        public String getLink() {
            return link;
        }

    }

    public static class MenuBean {
        private String link;

        public String getLink() {
            return link;
        }


        private String ico;

        public String getIco() {
            return ico;
        }

    }

    /**
     * Holds the image, link and name strings for one recommended item.
     */
    public static class ListBean {
        private String image;

        public String getImage() {
            return image;
        }
        private String link;

        public String getLink() {
            return link;
        }


        private String name;

        public String getName() {
            return name;
        }

    }
}
