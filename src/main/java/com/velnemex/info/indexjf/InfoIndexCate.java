/*
 * Holds a category id and name, both with setters, plus a check flag, so callers can build or
 * rename tabs and mark the selected one.
 */
package com.velnemex.info.indexjf;

/**
 * One goods category of the mall index tabs (key "category"); check marks the selected tab.
 */
public class InfoIndexCate {

    private String category_id;
    private String category_name;
    /**
     * Starts false; nothing here clears the other tabs, so callers uncheck the previous tab when
     * they check a new one.
     */
    private boolean check;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
