/*
 * Holds the member level page for one account: phone id, level, phone, nickname, avatar, benefit
 * text, rate, level logo and banner, plus a list of level groups. Only user_level is converted, to
 * an int; every other field is stored and returned as it is. Unlike the list getters in
 * InfoIndex5, getLevel_group returns its field directly.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.List;

public class InfoIndexRate3 {

    private String phone_id;
    private String user_level;//会员等级
    private String user_phone;
    private String user_nickname;//账户昵称
    private String user_tbimage;//账户头像
    private String level_desc;//权益文字描述
    /**
     * user_rate stays text here; callers that need a number must parse it.
     */
    private String user_rate;
    private String level_logo;
    private String level_banner;
    private List<InfoIndexRate3List> level_group;

    public String getPhone_id() {
        return phone_id;
    }

    public void setPhone_id(String phone_id) {
        this.phone_id = phone_id;
    }

    public int getUser_level() {
        // Parses the level on each call, so comparisons run on ints while the setter still accepts
        // the raw text.
        return ToolsText.getInt(user_level);
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_tbimage() {
        return user_tbimage;
    }

    public void setUser_tbimage(String user_tbimage) {
        this.user_tbimage = user_tbimage;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public String getUser_rate() {
        return user_rate;
    }

    public void setUser_rate(String user_rate) {
        this.user_rate = user_rate;
    }

    public String getLevel_logo() {
        return level_logo;
    }

    public void setLevel_logo(String level_logo) {
        this.level_logo = level_logo;
    }

    public String getLevel_banner() {
        return level_banner;
    }

    public void setLevel_banner(String level_banner) {
        this.level_banner = level_banner;
    }

    public List<InfoIndexRate3List> getLevel_group() {
        // There is no empty-list fallback, so a null field comes back as null and callers must
        // check before iterating.
        return level_group;
    }

    public void setLevel_group(List<InfoIndexRate3List> level_group) {
        this.level_group = level_group;
    }
}
