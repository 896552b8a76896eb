/*
 * Describes one titled services block: a title, right text, jump code and URL, review, display,
 * mlid and errMsg strings, and a list of BtnsBean buttons. Each button carries text, an image and
 * the same jump and status fields. Its shape matches FuncsBean field for field, yet the two
 * classes and their nested button types are unrelated, so a value of one cannot stand in for the
 * other. Nothing is validated or converted, and unset fields stay null.
 */
package com.velnemex.diymine.newInfo;

import java.util.List;

public class ServicesBean {
    private String title;
    private String right_text;
    private String jump_code;
    private String jump_url;
    private String review;
    private String display;
    private String mlid;
    private String errMsg;
    /**
     * Null until setBtns runs; getBtns hands back that same list object, so code looping over it
     * must guard against null.
     */
    private List<BtnsBean> btns;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRight_text() {
        return right_text;
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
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

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getMlid() {
        return mlid;
    }

    public void setMlid(String mlid) {
        this.mlid = mlid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<BtnsBean> getBtns() {
        return btns;
    }

    /**
     * Keeps the given list itself rather than a copy, so whoever built the list still shares it
     * with this bean.
     */
    public void setBtns(List<BtnsBean> btns) {
        this.btns = btns;
    }

    /**
     * Static nested, so instances exist without an enclosing ServicesBean; every field starts
     * null.
     */
    public static class BtnsBean {
        private String text;
        private String img;
        private String jump_code;
        private String jump_url;
        private String review;
        /**
         * Plain text like the outer display field, so readers decide how to interpret it.
         */
        private String display;
        private String mlid;
        private String errMsg;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getMlid() {
            return mlid;
        }

        public void setMlid(String mlid) {
            this.mlid = mlid;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }
}
