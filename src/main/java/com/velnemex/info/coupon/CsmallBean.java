/*
 * Holds a title and an image address for one menu entry, read only through getters.
 */
package com.velnemex.info.coupon;

/**
 * One small entry of the coupon page's menu.
 */
public class CsmallBean {

    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
