/*
 * Holds only a headline title, read through its getter.
 */
package com.velnemex.info.coupon;

/**
 * One headline of the coupon page.
 */
public class TtiaoBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
