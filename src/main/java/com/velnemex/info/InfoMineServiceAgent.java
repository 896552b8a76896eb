/*
 * Read-only contact record for a service agent with an id, contact number, name and avatar, each
 * returned unmodified.
 */
package com.velnemex.info;

public class InfoMineServiceAgent {

    private String id;
    private String qq_number;//联系方式
    private String qq_name;//名称
    private String avatar;//头像

    public String getId() {
        return id;
    }

    public String getQq_number() {
        return qq_number;
    }

    public String getQq_name() {
        return qq_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
