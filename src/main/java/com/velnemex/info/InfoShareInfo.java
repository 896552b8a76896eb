/*
 * Holds four share strings, each prefixed share_, behind getters only. All of them default to null
 * when never assigned.
 */
package com.velnemex.info;

/**
 * What an order shares.
 */
public class InfoShareInfo {

    private String share_title;
    private String share_desc;
    private String share_img;
    private String share_url;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }
}
