/*
 * Holds four share strings behind getters. Unlike InfoIndex5Share, it names the address field url
 * rather than link.
 */
package com.velnemex.info;

/**
 * What a banner shares: title, url, description and picture.
 */
public class InfoIndex4BannerShare {

    private String title;
    private String url;
    private String desc;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
