/*
 * Holds a services section: title, right text and link, review, errMsg, jump code and url as
 * strings, display and mlid as ints, and a list of BtnsBean buttons. Every member is a plain field
 * with a getter and setter and no checks.
 */
package com.velnemex.diymine.info;

import com.velnemex.info.indexjf.BtnsBean;

import java.util.List;

public class ServiceBean {


    /**
     * display :
     * review :
     * mlid :
     * errMsg :
     * right_text :
     * right_link :
     * btns : []
     */

    private String title;
    private String right_text;
    private String review;
    /**
     * display and mlid default to 0 and the String fields to null when their setters are never
     * called.
     */
    private int display;
    private int mlid;
    private String errMsg;
    private String right_link;
    private String jump_code;
    private String jump_url;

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

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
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
     * Declared below the other fields' accessors; getBtns returns null rather than an empty list
     * until setBtns runs, so callers check before iterating.
     */
    private List<BtnsBean> btns;

    public List<BtnsBean> getBtns() {
        return btns;
    }

    public void setBtns(List<BtnsBean> btns) {
        this.btns = btns;
    }

    public String getRight_link() {
        return right_link;
    }

    public void setRight_link(String right_link) {
        this.right_link = right_link;
    }
}
