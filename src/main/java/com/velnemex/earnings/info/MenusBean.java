/*
 * Read-only menu entry with no image field, so UseCardFragment2 passes null for the icon, hides
 * it, and never marks the entry new.
 */
package com.velnemex.earnings.info;

/**
 * One menu entry of the earnings index (index/vjp).
 */
public class MenusBean {

    private String title;
    private String desc;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getJump_url() {
        return jump_url;
    }
}
