/*
 * Holds four share strings whose address field is named link. It is the share type used by both
 * InfoIndex5Banner and InfoIndex5Recom.
 */
package com.velnemex.info;

/**
 * What a home-page entry shares: title, link, description and picture.
 */
public class InfoIndex5Share {

    private String title;
    private String link;
    private String desc;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
