/*
 * Carries one goods record: its shop, two prices, sales volume, coupon value, coupon start and end
 * times, coupon link and image list. Every value except the list stays a String, including prices
 * and times, so callers parse or format them themselves.
 */
package com.velnemex.info.coupon;

import java.util.List;

/**
 * A discounted goods' details with its coupon.
 */
public class InfoGoodsDetail {

    private String title;
    private String shop_title;
    private String content;
    /**
     * The old and final prices are both text, so any saving must be worked out by the caller after
     * parsing.
     */
    private String old_price;
    private String final_price;
    private String volume;
    private String coupon_value;
    private String coupon_start_time;
    private String coupon_end_time;
    private String coupon_url;
    /**
     * Nothing here fills this list, so it stays null unless a value is supplied.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getContent() {
        return content;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getVolume() {
        return volume;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public List<String> getImages() {
        return images;
    }
}
