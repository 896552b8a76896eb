/*
 * Collects the home screen data: unread message count, scrolling notice, welcome popup switch and
 * text, a floating notice, and lists of banners, icon buttons and recommendations. Scalar codes
 * are stored as strings and converted in the getters. Each of the three list getters replaces a
 * null list with a new empty ArrayList and stores it in the field. Later calls therefore return
 * that same list, and callers can iterate or add to it without null checks.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;
import java.util.List;

public class InfoIndex5 {

    private String unread_num;//消息未读数
    private String slide_msg;//滚动通知消息
    private String alert_flag;//欢迎信弹窗开关 1开
    private String alert_msg;//欢迎信弹窗消息
    private InfoIndex5Float floatad;//浮窗公告
    private List<InfoIndex5Banner> banner_img;//滚动图片
    private List<InfoIndex5Buttons> buttons;//图标列表
    private List<InfoIndex5Recom> recom;//推荐列表


    public int getUnread_num() {
        // Converts the unread count with ToolsText.getInt on each call, while the setter keeps the
        // raw string.
        return ToolsText.getInt(unread_num);
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }

    public String getSlide_msg() {
        return slide_msg;
    }

    public void setSlide_msg(String slide_msg) {
        this.slide_msg = slide_msg;
    }

    public boolean getAlert_flag() {
        // True only when the stored flag parses to 1, matching the field note that 1 turns the
        // popup on. "0", "2" or any other number gives false.
        return 1 == ToolsText.getInt(alert_flag);
    }

    public void setAlert_flag(String alert_flag) {
        this.alert_flag = alert_flag;
    }

    public String getAlert_msg() {
        return alert_msg;
    }

    public void setAlert_msg(String alert_msg) {
        this.alert_msg = alert_msg;
    }

    public InfoIndex5Float getFloatad() {
        return floatad;
    }

    public void setFloatad(InfoIndex5Float floatad) {
        this.floatad = floatad;
    }

    public List<InfoIndex5Banner> getBanner_img() {
        // Creates the list lazily and keeps it, so items added to the returned list stay in this
        // object. After setBanner_img(null), the next call creates a fresh list.
        if (banner_img == null) {
            banner_img = new ArrayList<>();
        }
        return banner_img;
    }

    public void setBanner_img(List<InfoIndex5Banner> banner_img) {
        this.banner_img = banner_img;
    }

    public List<InfoIndex5Buttons> getButtons() {
        // Same lazy creation as getBanner_img, applied to the button list.
        if (buttons == null) {
            buttons = new ArrayList<>();
        }
        return buttons;
    }

    public void setButtons(List<InfoIndex5Buttons> buttons) {
        this.buttons = buttons;
    }

    public List<InfoIndex5Recom> getRecom() {
        // Same lazy creation as getBanner_img, applied to the recommendation list.
        if (recom == null) {
            recom = new ArrayList<>();
        }
        return recom;
    }

    public void setRecom(List<InfoIndex5Recom> recom) {
        this.recom = recom;
    }
}
