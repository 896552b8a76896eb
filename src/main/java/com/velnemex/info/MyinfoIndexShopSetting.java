/*
 * Store settings: text fields go through Tools.getText, the three region ids and the notice flag
 * stay ints, and the image list falls back to a new unstored empty list when null.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoIndexShopSetting {

    private ArrayList<MyinfoIndexShopSettingBanner> store_images;

    public String getStore_tbimage() {
        return Tools.getText(store_tbimage);
    }

    public ArrayList<MyinfoIndexShopSettingBanner> getStore_images() {
        return (null == store_images) ? new ArrayList<MyinfoIndexShopSettingBanner>() : store_images;
    }

    private String store_tbimage;
    private String store_name;
    private String store_phone;
    private String store_notice;
    /**
     * store_addr and store_address are separate fields with separate getters; neither is derived
     * from the other or from the region ids.
     */
    private String store_addr;
    private int store_province_id;
    private int store_city_id;
    private int store_prefecture_id;
    private String store_address;
    private int store_notice_flag;

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    public String getStore_phone() {
        return Tools.getText(store_phone);
    }

    public String getStore_notice() {
        return Tools.getText(store_notice);
    }

    public String getStore_addr() {
        return Tools.getText(store_addr);
    }

    public int getStore_province_id() {
        return store_province_id;
    }

    public int getStore_city_id() {
        return store_city_id;
    }

    public int getStore_prefecture_id() {
        return store_prefecture_id;
    }

    public String getStore_address() {
        return Tools.getText(store_address);
    }

    /**
     * True only when the flag is exactly 1; 0 and any other value read as false.
     */
    public boolean getStore_notice_flag() {
        return 1 == store_notice_flag;
    }

}
