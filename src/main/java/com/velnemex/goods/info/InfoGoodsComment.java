/*
 * Read-only comment row, filled by reflective parsing by field name. Its fields stay null when not
 * filled, except for the image list, which is never returned as null.
 */
package com.velnemex.goods.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */
public class InfoGoodsComment {

    private String user_headimgurl;
    private String user_nickname;
    private String gdc_contents;
    private String gdc_create_date;
    private String gdc_spec_str;
    private List<String> gdc_images;
    private String gdc_reply;

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getGdc_contents() {
        return gdc_contents;
    }

    public String getGdc_create_date() {
        return gdc_create_date;
    }

    public String getGdc_spec_str() {
        return gdc_spec_str;
    }

    public List<String> getGdc_images() {
        // When there are no images a new empty list is returned each time, so adding to it does
        // not change this object.
        return null == gdc_images ? new ArrayList<String>() : gdc_images;
    }

    public String getGdc_reply() {
        return gdc_reply;
    }
}
