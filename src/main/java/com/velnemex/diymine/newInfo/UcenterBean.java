/*
 * Holds one user-center entry: a title, image, lid, jump code and URL, and the review, display,
 * mlid and errMsg strings shared with the other newInfo beans. Unlike MemberBean it has no
 * nickname, auth or edit text, and unlike FuncsBean and ServicesBean it has no button list. Fields
 * are plain strings, null until set, with no checks.
 */
package com.velnemex.diymine.newInfo;

public class UcenterBean {
    private String title;
    private String img;
    private String lid;
    private String jump_code;
    private String jump_url;
    private String review;
    private String display;
    private String mlid;
    /**
     * Stored as given, with no link to the display or review values; null when never set.
     */
    private String errMsg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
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
