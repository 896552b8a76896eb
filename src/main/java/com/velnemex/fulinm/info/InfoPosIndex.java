/*
 * Data holder grouping two pages of menu entries and a top-level jump_code. page1 carries a
 * MenusBean list plus a tip text and a show flag. page2 carries a tips string and a MenusBeanX
 * list, the item type that AdapterDeviceList binds. The classes contain only fields with getters
 * and setters, and no logic.
 */
package com.velnemex.fulinm.info;

import java.util.List;

public class InfoPosIndex {

    private Page1Bean page1;
    private Page2Bean page2;
    /**
     * Kept at the top level, separate from the jump_code that each menu entry carries.
     */
    private String jump_code;

    public Page1Bean getPage1() {
        return page1;
    }

    public void setPage1(Page1Bean page1) {
        this.page1 = page1;
    }

    public Page2Bean getPage2() {
        return page2;
    }

    public void setPage2(Page2Bean page2) {
        this.page2 = page2;
    }

    public String getJump_code() {
        return jump_code;
    }

    public void setJump_code(String jump_code) {
        this.jump_code = jump_code;
    }

    /**
     * load_tip and show_tip are public fields that also have accessors, so they can be read or
     * written either way.
     */
    public static class Page1Bean {

        private List<MenusBean> menus;
        public String load_tip;
        /**
         * A primitive boolean, so it is false until it is set.
         */
        public boolean show_tip;

        public List<MenusBean> getMenus() {
            return menus;
        }

        public void setMenus(List<MenusBean> menus) {
            this.menus = menus;
        }

        public String getload_tip() {
            return load_tip;
        }

        public void setload_tip(String string) {
            this.load_tip = string;
        }

        /**
         * Boxes the primitive field into a Boolean, so it never returns null.
         */
        public Boolean getshow_tip() {
            return show_tip;
        }

        /**
         * Despite its name, this setter writes show_tip. Passing null throws NullPointerException
         * when the Boolean is unboxed into the primitive field.
         */
        public void setString(Boolean string) {
            this.show_tip = string;
        }

        /**
         * Has the same fields as MenusBeanX except title.
         */
        public static class MenusBean {

            private String icon;
            private String btnword;
            private String jump_code;
            private String jump_url;
            /**
             * Both int flags default to 0 when they are not set.
             */
            private int hidden;
            private int disable;
            private String tips;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getBtnword() {
                return btnword;
            }

            public void setBtnword(String btnword) {
                this.btnword = btnword;
            }

            public String getJump_code() {
                return jump_code;
            }

            public void setJump_code(String jump_code) {
                this.jump_code = jump_code;
            }

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public int getHidden() {
                return hidden;
            }

            public void setHidden(int hidden) {
                this.hidden = hidden;
            }

            public int getDisable() {
                return disable;
            }

            public void setDisable(int disable) {
                this.disable = disable;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }
        }
    }

    public static class Page2Bean {

        private String tips;
        private List<MenusBeanX> menus;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public List<MenusBeanX> getMenus() {
            return menus;
        }

        public void setMenus(List<MenusBeanX> menus) {
            this.menus = menus;
        }

        /**
         * One row of AdapterDeviceList. icon, title and btnword are displayed; jump_code and
         * jump_url choose the button's action; hidden, disable and tips control whether the row
         * shows and what a press does.
         */
        public static class MenusBeanX {

            private String icon;
            private String title;
            private String btnword;
            /**
             * "flmminapp" makes AdapterDeviceList launch the WeChat mini program; any other value,
             * including null, sends the user to jump_url.
             */
            private String jump_code;
            private String jump_url;
            /**
             * Only 1 hides the row in AdapterDeviceList; the default of 0 and any other value keep
             * it visible.
             */
            private int hidden;
            /**
             * 0, which is also the default, enables the button's action; any other value makes a
             * press show tips as a toast instead.
             */
            private int disable;
            private String tips;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBtnword() {
                return btnword;
            }

            public void setBtnword(String btnword) {
                this.btnword = btnword;
            }

            public String getJump_code() {
                return jump_code;
            }

            public void setJump_code(String jump_code) {
                this.jump_code = jump_code;
            }

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public int getHidden() {
                return hidden;
            }

            public void setHidden(int hidden) {
                this.hidden = hidden;
            }

            public int getDisable() {
                return disable;
            }

            public void setDisable(int disable) {
                this.disable = disable;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }
        }
    }
}
