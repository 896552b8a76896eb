/*
 * Holds an image address and a link type, both as text; nothing in this class sets either.
 */
package com.velnemex.info.coupon;

/**
 * One banner picture of the coupon page.
 */
public class BannersBean {

    private String imgUrl;
    private String linkType;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkType() {
        return linkType;
    }
}
