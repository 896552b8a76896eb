/*
 * Read-only pair of coupon_value and coupon_id strings, returned unchanged. Nothing in the class
 * sets them.
 */
package com.velnemex.info;

/**
 * Description : 卡券对象
 */

public class InfoCouponBean {

    private String coupon_value;
    private String coupon_id;

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

}
