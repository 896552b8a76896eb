/*
 * Gson maps an articles response into this class; UseCardFragment2 reads only cates, building one
 * tab per category in order, while list holds article rows with image, title, creation time as
 * text and a jump URL.
 */
package com.velnemex.earnings.info;

import java.util.List;

/**
 * The information articles (wapp/articles): the categories and one page of one category's articles.
 */
public class InfoArticles {

    private List<CatesBean> cates;
    private List<ListBean> list;

    public List<CatesBean> getCates() {
        return cates;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class CatesBean {

        /**
         * Text id passed unchanged to InformationFragment.newInstance.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ListBean {

        private String img;
        private String title;
        private String create_time;
        private String jump_url;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
