/*
 * Carries one goods review as strings: ids, text, time, anonymity flag, reviewer name and avatar,
 * spec text and image list. The fields have no setters or filling constructor, so only reflection
 * can populate them. Display getters route text through Tools.getText and the time through
 * Tools.getTime2SH, while the id getters return stored values unchanged.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallCommodityComment {
    private String gdc_id;
    private String gdc_goods_id;
    private String gdc_user_id;
    private String gdc_order_id;
    private String gdc_contents;
    private String gdc_create_time;
    private String gdc_isanonymous;
    private String user_nickname;
    private String user_headimgurl;
    private String gdc_spec_text;// 规格列表
    private String gdc_goods_sku_id;
    /**
     * The getter returns this list itself, so any change a caller makes to it is visible in this
     * object.
     */
    private ArrayList<String> gdc_images;

    public String getGdc_id() {
        return gdc_id;
    }

    public String getGdc_goods_id() {
        return gdc_goods_id;
    }

    public String getGdc_user_id() {
        return gdc_user_id;
    }

    public String getGdc_order_id() {
        return gdc_order_id;
    }

    public String getGdc_spec_text() {
        return gdc_spec_text;
    }

    public String getGdc_goods_sku_id() {
        return gdc_goods_sku_id;
    }

    public String getGdc_contents() {
        return Tools.getText(gdc_contents);
    }

    public String getGdc_create_time() {
        // Conversion happens in this getter on each call, and the stored creation time is never
        // changed.
        return Tools.getTime2SH(gdc_create_time);
    }

    public String getGdc_isanonymous() {
        return gdc_isanonymous;
    }

    public String getUser_nickname() {
        return Tools.getText(user_nickname);
    }

    public String getUser_headimgurl() {
        return Tools.getText(user_headimgurl);
    }

    public ArrayList<String> getGdc_images() {
        return gdc_images;
    }
}
