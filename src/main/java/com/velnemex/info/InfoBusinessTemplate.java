/*
 * Holds one template's index, title and preview strings plus a check flag. check is the only field
 * that can change, and it starts false.
 */
package com.velnemex.info;

/**
 * One shop template to pick; check marks the chosen one.
 */
public class InfoBusinessTemplate {

    private String tpl_index;
    private String title;
    private String preview;
    private boolean check;

    public String getTpl_index() {
        return tpl_index;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Sets only this item; clearing the check on the other templates is left to the caller.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
