/*
 * Holds one tab label and its checked flag. MyTeamActivity keeps one per pager page and moves the
 * check to the selected page.
 */
package com.velnemex.team;

public class TabBean {
    private String tabName;
    private boolean check;

    public TabBean(String tabName,boolean check) {
        this.tabName = tabName;
        this.check = check;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
