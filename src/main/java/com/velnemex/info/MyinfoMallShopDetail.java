/*
 * Holds a store's profile for display and sharing: id, name, logo, image list, sub url, address,
 * story, follower count, follow state and share texts. Text fields go through Tools.getText, while
 * supplier_id, follow_num and the image list are returned as stored.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallShopDetail {
    private String supplier_id;// 供应商ID
    private String name;// 商家名称
    private String tbimage;// 商家logo
    private ArrayList<String> images;// 商家图片
    private String sub_url;// 链接地址
    private String company_address;
    private String company_story;
    private String follow_num;
    /**
     * Read through getIs_follow, which is true only for 1; 0 or any other value gives false.
     */
    private int is_follow;// 是否关注（0：否，1：是）
    // 分享
    private String share_url;
    private String share_title;
    private String share_desc;

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getTbimage() {
        return Tools.getText(tbimage);
    }

    public ArrayList<String> getImages() {
        // Returns the stored list itself, so changes a caller makes to it change this object.
        return images;
    }

    public String getSub_url() {
        return Tools.getText(sub_url);
    }

    public String getCompany_address() {
        return Tools.getText(company_address);
    }

    public String getCompany_story() {
        return Tools.getText(company_story);
    }

    public String getFollow_num() {
        return follow_num;
    }

    public boolean getIs_follow() {
        return 1 == is_follow;
    }

    public String getShare_url() {
        return Tools.getText(share_url);
    }

    public String getShare_title() {
        return Tools.getText(share_title);
    }

    public String getShare_desc() {
        return Tools.getText(share_desc);
    }
}
