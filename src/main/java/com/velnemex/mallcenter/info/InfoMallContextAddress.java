/*
 * Holds the avatar address, nickname and address as plain strings. With no constructor or setters,
 * the values arrive only through the fields.
 */
package com.velnemex.mallcenter.info;

/**
 * 个人中心头部：头像、昵称、收货地址
 */
public class InfoMallContextAddress {

    private String headimgurl;
    private String nickname;
    private String address;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }
}
