/*
 * Holds an id, a url and an int defaultid. defaultid is 0 when unset, which is not the value 1
 * that marks the default card.
 */
package com.velnemex.info;

/**
 * One code card of the boss-code page; defaultid 1 puts it first.
 */
public class MyinfoTurn {

    private String id;
    private String url;
    private int defaultid;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getDefaultid() {
        return defaultid;
    }
}
