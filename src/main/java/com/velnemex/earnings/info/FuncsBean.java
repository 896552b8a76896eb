/*
 * Read-only recommended function entry held in RecommendBean's funcs list, with two nested beans
 * for the button and the tag icon.
 */
package com.velnemex.earnings.info;

/**
 * One recommended function: image, title, description, a button (words and colour, such as
 * "#FF5500"), a tag icon, and where it leads (jump_code "flmpage1"/"flmpage2" or jump_url).
 */
public class FuncsBean {

    private String img;
    private String title;
    private String desc;
    private BtnBean btn;
    private IconBean icon;
    /**
     * Two ways to lead on, a code and a URL, are both kept; the class does not choose between
     * them.
     */
    private String jump_code;
    private String jump_url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public BtnBean getBtn() {
        return btn;
    }

    public IconBean getIcon() {
        return icon;
    }

    public String getJump_code() {
        return jump_code;
    }

    public String getJump_url() {
        return jump_url;
    }

    public static class BtnBean {

        private String words;
        /**
         * The colour is text and must be parsed, for example by Color.parseColor, before use as a
         * colour value.
         */
        private String color;

        public String getWords() {
            return words;
        }

        public String getColor() {
            return color;
        }
    }

    public static class IconBean {

        private int show;
        private String url;

        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }
    }
}
