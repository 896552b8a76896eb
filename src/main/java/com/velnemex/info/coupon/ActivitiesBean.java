/*
 * Holds an image address and a link address for one activity, read only through getters.
 */
package com.velnemex.info.coupon;

/**
 * One activity picture of the coupon page.
 */
public class ActivitiesBean {

    private String imgUrl;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
