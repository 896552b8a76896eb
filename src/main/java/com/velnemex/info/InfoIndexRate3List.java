/*
 * Holds a level's integer levelid and four display strings. levelid defaults to 0 when unset,
 * while the strings default to null.
 */
package com.velnemex.info;

/**
 * One member level of the rate page.
 */
public class InfoIndexRate3List {

    private int levelid;
    private String title;
    private String desc;
    private String descsub;
    private String img;

    public int getLevelid() {
        return levelid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescsub() {
        return descsub;
    }

    public String getImg() {
        return img;
    }
}
