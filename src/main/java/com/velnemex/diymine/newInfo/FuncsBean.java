/*
 * Holds one titled block of function entries: a title, right text, jump code and URL, review,
 * display, mlid and errMsg strings, plus a list of buttons. Each button is a BtnsBean with its own
 * text, image and the same jump and status fields. Every value is kept as an unconverted string
 * with no validation, so all fields start null until a setter runs. The outer bean and its buttons
 * share no state; callers fill them through setters and read them back through getters.
 */
package com.velnemex.diymine.newInfo;

import java.util.List;

public class FuncsBean {
    private String title;
    private String right_text;
    private String jump_code;
    private String jump_url;
    private String review;
    private String display;
    private String mlid;
    private String errMsg;
    /**
     * Null until setBtns runs, so code that loops over it must check for null first; an empty list
     * is kept exactly as given.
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
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through getBtns, and passing null clears the buttons.
     */
    public void setBtns(List<BtnsBean> btns) {
        this.btns = btns;
    }

    /**
     * Static nested, so buttons can be built without an outer FuncsBean. It is a separate type
     * from ServicesBean.BtnsBean even though the fields match, so a list of one cannot be assigned
     * to the other.
     */
    public static class BtnsBean {
        private String text;
        private String img;
        private String jump_code;
        private String jump_url;
        private String review;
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
