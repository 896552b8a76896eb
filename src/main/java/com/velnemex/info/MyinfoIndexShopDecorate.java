/*
 * Holds a picture's int id and url, with getters and setters for both so callers can build or edit
 * items. id defaults to 0.
 */
package com.velnemex.info;

/**
 * One picture of the shop's decoration: its id and address.
 */
public class MyinfoIndexShopDecorate {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
