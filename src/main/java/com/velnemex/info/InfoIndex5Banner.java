/*
 * Holds a picture url, a link string and an InfoIndex5Share. The share object is returned as
 * stored and may be null.
 */
package com.velnemex.info;

/**
 * One picture of the home banner; link opens it, with what it shares.
 */
public class InfoIndex5Banner {

    private String url;
    private String link;
    private InfoIndex5Share share;

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public InfoIndex5Share getShare() {
        return share;
    }
}
