/*
 * Read-only entry; UseCardFragment2 shows a new badge only when isNew equals 1, so 0, a missing
 * field or any other number hides it, and img feeds the entry icon.
 */
package com.velnemex.earnings.info;

/**
 * One of the main functions of the earnings index (index/vjp); isNew 1 marks a new one.
 */
public class MainBean {

    private String title;
    private String desc;
    private String img;
    private int isNew;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getJump_url() {
        return jump_url;
    }
}
