/*
 * Holds a user's session and profile data: token, ids, name, avatar, certification states, group,
 * role and video details. Most string getters pass values through Tools.getText. getSid uses
 * Tools.getTextOrNum instead, and getUser_role returns the raw value, which may be null.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

/**
 * 登陆登出
 */
public class MyinfoUser {
    // 用户gid
    private String uid;
    // 用户id（老板用）
    private String sid;
    // 用户token
    private String token;
    // 用户昵称
    private String name;
    // 用户头像
    private String image;
    // 身份认证
    // 2:未设置
    // 0:未认证
    // 1:已认证
    private String cert;
    private int bank_cert;
    // 认证失败的原因
    private String cert_msg;
    // 条码身份
    // 1:普通用户
    // 5:普通老板
    private int group;
    // 注册身份
    // user_role=10，老板
    // user_role=0，普通用户
    private String user_role;
    // 真实区域代理，不是自代
    private String warband;
    // 本地路演
    private String members;
    // 视频
    private String url;
    // 视频标题
    private String title;
    // 视频描述
    private String desc;
    // 是否是老板分享过来的链接
    private String inveter;

    public String getToken() {
        return Tools.getText(token);
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getImage() {
        return Tools.getText(image);
    }

    public int getCert() {
        // Integer.valueOf throws NumberFormatException for null, blank or non-numeric text such as
        // "1a", so all of those map to 2, while "0" and "1" parse normally.
        try {
            return Integer.valueOf(cert);
        } catch (NumberFormatException ex) {
            return 2;
        }
    }

    public int getBankCert() {
        return bank_cert;
    }

    public String getCertMsg() {
        // A null or empty cert_msg falls back to a fixed prompt asking the user to set up a
        // withdrawal account and finish certification.
        return TextUtils.isEmpty(cert_msg)
                ? "您还未设置提现账户，为了更好的体验APP功能，请前往个人中心设置提现账户，如需刷卡提现，还需完成认证资料"
                : cert_msg;
    }

    public String getUid() {
        return Tools.getText(uid);
    }

    public String getSid() {
        // Uses Tools.getTextOrNum instead of Tools.getText, unlike getUid.
        return Tools.getTextOrNum(sid);
    }

    public int getGroup() {
        return group;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getMembers() {
        return Tools.getText(members);
    }

    public String getWarband() {
        return Tools.getText(warband);
    }

    public String getInveter() {
        return Tools.getText(inveter);
    }

    public String getUrl() {
        return Tools.getText(url);
    }

    public String getTitle() {
        return Tools.getText(title);
    }

    public String getDesc() {
        return Tools.getText(desc);
    }
}
