/*
 * Describes one button: a jump code, an error message, a link, an image and text as Strings, plus
 * display and mlid as ints. All values are read through getters only.
 */
package com.velnemex.info.indexjf;

/**
 * Data that AdapterMineDiyAccount, AdapterMineMember works with.
 */
public class BtnsBean {

    private String jump_code;
    /**
     * display and mlid are ints while the other fields are text, so they are compared as numbers.
     */
    private int display;
    private int mlid;
    private String errMsg;
    private String link;
    private String img;
    private String text;

    public String getJump_code() {
        return jump_code;
    }

    public int getDisplay() {
        return display;
    }

    public int getMlid() {
        return mlid;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
}
