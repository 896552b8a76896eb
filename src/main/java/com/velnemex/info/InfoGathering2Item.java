/*
 * Holds one collecting option: a payType code, a label, two pictures, two read-only flags (recom,
 * usable) and a selected flag, which is the only field callers can change.
 */
package com.velnemex.info;

/**
 * One way to collect on the collecting screen; selected marks the chosen one.
 */
public class InfoGathering2Item {

    private int payType;
    private String word;
    private String icon;
    private String img;
    private boolean recom;
    private boolean usable;
    private boolean selected;

    public int getPayType() {
        return payType;
    }

    public String getWord() {
        return word;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public boolean isRecom() {
        return recom;
    }

    public boolean isUsable() {
        return usable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Affects only this item; keeping just one item selected is left to the code that holds the
     * list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
