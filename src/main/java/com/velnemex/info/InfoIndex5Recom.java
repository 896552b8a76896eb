/*
 * Holds one entry's text (title, remark, label), two address strings (url, link) and an
 * InfoIndex5Share. It uses the same share type as InfoIndex5Banner, so both kinds of entry hand
 * over the same share shape.
 */
package com.velnemex.info;

/**
 * One recommended entry of the home page.
 */
public class InfoIndex5Recom {

    private String title;
    private String remark;
    private String label;
    private String url;
    private String link;
    private InfoIndex5Share share;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getLabel() {
        return label;
    }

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
