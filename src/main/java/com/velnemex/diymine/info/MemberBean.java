/*
 * Holds member details: int display, lid and mlid values plus strings for review, nickname, level,
 * img, the edit icon, text and link, auth, errMsg and the jump code and url. Fields and their
 * accessors are interleaved in no fixed order, which Java allows, so a field can sit below the
 * getter that reads it.
 */
package com.velnemex.diymine.info;

public class MemberBean {
    /**
     * The int fields display, lid and mlid read 0 when never set, while every String field reads
     * null.
     */
    private int display;

    private int lid;
    /**
     * review :
     * nickname :
     * img :
     * edit_icon :
     * edit_text :
     * edit_link :
     */

    private String review;
    private String nickname;
    private String level;
    private String img;
    private String edit_icon;
    private String edit_text;
    private String edit_link;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    /**
     * Stored and returned exactly as given, with no checks.
     */
    private String auth;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }


    private int mlid;

    private String errMsg;
    private String jump_code;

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

    /**
     * Declared after getJump_url and setJump_url use it; moving it above them changes nothing.
     */
    private String jump_url;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEdit_icon() {
        return edit_icon;
    }

    public void setEdit_icon(String edit_icon) {
        this.edit_icon = edit_icon;
    }

    public String getEdit_text() {
        return edit_text;
    }

    public void setEdit_text(String edit_text) {
        this.edit_text = edit_text;
    }

    public String getEdit_link() {
        return edit_link;
    }

    public void setEdit_link(String edit_link) {
        this.edit_link = edit_link;
    }

    public int getMlid() {
        return mlid;
    }

    public void setMlid(int mlid) {
        this.mlid = mlid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the raw int; any meaning given to particular values is decided by callers.
     */
    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}
