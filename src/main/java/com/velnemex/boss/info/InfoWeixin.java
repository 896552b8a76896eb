/*
 * Holds one wechat_id string value, exposed through a plain getter and setter.
 */
package com.velnemex.boss.info;

public class InfoWeixin {

    private String wechat_id;

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }
}
