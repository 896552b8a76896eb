/*
 * Holds one article's title, logo, create_time, view and url strings plus an InfoMineExpandShare.
 * create_time and view are plain strings, so any formatting or arithmetic on them happens in
 * callers.
 */
package com.velnemex.info;

/**
 * One article of the promotion list.
 */
public class InfoMineExpand {

    private String title;
    private String logo;
    private String create_time;
    private String view;
    private String url;
    private InfoMineExpandShare share;

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public InfoMineExpandShare getShare() {
        return share;
    }
}
