/*
 * Holds four share strings for an article. It is reached through InfoMineExpand.getShare and may
 * be null there.
 */
package com.velnemex.info;

/**
 * What an article of the promotion list shares.
 */
public class InfoMineExpandShare {

    private String title;
    private String url;
    private String desc;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }
}
