/*
 * Read-only profile for the current user and their store. Most text goes through checkString, the
 * registration time goes through formatDateText and the store image goes through checkImageUrl.
 * The sales, brokerage and member counts are returned as stored.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoMine {

    private int user_id;

    private String user_nickname;
    private String user_phone;
    private String user_tbimage;

    private String user_group;
    private String reg_time;

    private String store_name;
    private String store_tbimage;

    private String college;

    private String invite;
    private String invite_title;

    private String sales;
    private String brokerage;

    private String fans; // 粉丝
    private String members;
    private String places;

    private int store_id;

    private String warband;
    private String inveter;

    /**
     * Getter names differ from the field names: getUserName reads user_nickname, and the phone and
     * image getters read the user_ fields.
     */
    public String getUserName() {
        return ImageOptions.checkString(user_nickname);
    }

    public String getUserPhone() {
        return ImageOptions.checkString(user_phone);
    }

    public String getUserImage() {
        // The user image uses checkString, while the store image at getStoreImage uses
        // checkImageUrl.
        return ImageOptions.checkString(user_tbimage);
    }

    public String getUsergroup() {
        return ImageOptions.checkString(user_group);
    }

    public String getRegtime() {
        // reg_time is text, so the text-based date formatter is used.
        return ImageOptions.formatDateText(reg_time);
    }

    public String getStoreName() {
        return ImageOptions.checkString(store_name);
    }

    public String getStoreImage() {
        return ImageOptions.checkImageUrl(store_tbimage);
    }

    public String getCollege() {
        return ImageOptions.checkString(college);
    }

    public String getInvite() {
        return ImageOptions.checkString(invite);
    }

    public String getInviteTitle() {
        return ImageOptions.checkString(invite_title);
    }

    /**
     * sales, brokerage, fans, members and places skip checkString and can come back null.
     */
    public String getSales() {
        return sales;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getFans() {
        return fans;
    }

    public String getMembers() {
        return members;
    }

    public String getPlaces() {
        return places;
    }

    public String getWarband() {
        return ImageOptions.checkString(warband);
    }

    /**
     * inveter is returned through checkString under the same spelling.
     */
    public String getInveter() {
        return ImageOptions.checkString(inveter);
    }
}
