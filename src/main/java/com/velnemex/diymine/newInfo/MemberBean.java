/*
 * Carries one member's display data: nickname, image, lid, auth text and its background, and edit
 * text. It also carries the jump code and URL and the review, display, mlid and errMsg strings
 * that the other newInfo beans share. Every field is a String with no conversion or checks, so
 * numeric-looking or flag-like values stay as text and must be parsed by whoever reads them. Unset
 * fields read as null.
 */
package com.velnemex.diymine.newInfo;

public class MemberBean {
    private String nickname;
    private String img;
    private String lid;
    private String auth;
    private String auth_bg;
    private String edit_text;
    private String jump_code;
    private String jump_url;
    private String review;
    /**
     * Kept as text rather than a boolean, so any test on it must be a string comparison; it is
     * null when never set.
     */
    private String display;
    private String mlid;
    private String errMsg;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth_bg() {
        return auth_bg;
    }

    public void setAuth_bg(String auth_bg) {
        this.auth_bg = auth_bg;
    }

    public String getEdit_text() {
        return edit_text;
    }

    public void setEdit_text(String edit_text) {
        this.edit_text = edit_text;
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
