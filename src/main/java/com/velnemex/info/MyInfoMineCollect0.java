/*
 * Holds three strings for one collected shop (user_id, user_nickname, user_tbimage), read through
 * getters only.
 */
package com.velnemex.info;

/**
 * One collected shop.
 */
public class MyInfoMineCollect0 {

    private String user_id;
    private String user_nickname;
    private String user_tbimage;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_tbimage() {
        return user_tbimage;
    }
}
