/*
 * Describes one banner: a title, two image fields (tbimage and icon), text, a numeric type, a
 * numeric link type and a link address.
 */
package com.velnemex.info.indexjf;

/**
 * One banner of the mall index (key "swipes").
 */
public class InfoIndexBanner {

    private String title;
    private String tbimage;
    private String icon;
    private String text;
    private int type;
    /**
     * link_type is an int here, unlike the String link type in the coupon beans, so compare it as
     * a number.
     */
    private int link_type;
    private String link_url;

    public String getTitle() {
        return title;
    }

    public String getTbimage() {
        return tbimage;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }
}
