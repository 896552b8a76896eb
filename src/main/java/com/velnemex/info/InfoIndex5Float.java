/*
 * Holds a show flag and two strings. state defaults to false, so a notice that was never set stays
 * hidden.
 */
package com.velnemex.info;

/**
 * The floating notice of the home page; shown when state is true.
 */
public class InfoIndex5Float {

    private boolean state;
    private String imgUrl;
    private String url;

    public boolean getState() {
        return state;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
