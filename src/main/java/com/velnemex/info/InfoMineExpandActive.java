/*
 * Holds one activity's display strings, a link_type flag and two address strings. link_type
 * defaults to false when it is never set.
 */
package com.velnemex.info;

/**
 * One activity of the promotion list; link_type true opens link_url as a shared web page.
 */
public class InfoMineExpandActive {

    private String title;
    private String desc;
    private String img;
    private String create_time;
    private boolean link_type;
    /**
     * Read together with link_type; the class itself never checks one against the other.
     */
    private String link_url;
    private String share_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getShare_url() {
        return share_url;
    }
}
