/*
 * Represents one membership benefit entry with the fields listed in the notes below: id, normal
 * and locked images, title and detail text, a management type, an alert message and a usable flag.
 * Everything is kept as strings. type is parsed to an int and usecan to a boolean when read.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoIndexRate3PrivilegeList {

    /**
     * prid          权益id
     * img           权益图片
     * imglock       权益锁图片
     * desc          权益标题描述
     * descsub       权益详情描述
     * type          权益管理类型
     * alertmsg      提示信息
     * usecan        1可以使用
     */
    private String prid;
    private String img;
    private String imglock;
    private String desc;
    private String descsub;
    private String type;
    private String alertmsg;
    private String usecan;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImglock() {
        return imglock;
    }

    public void setImglock(String imglock) {
        this.imglock = imglock;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescsub() {
        return descsub;
    }

    public void setDescsub(String descsub) {
        this.descsub = descsub;
    }

    public int getType() {
        // Returns the type code as an int for branching, while setType keeps the raw string.
        return ToolsText.getInt(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlertmsg() {
        return alertmsg;
    }

    public void setAlertmsg(String alertmsg) {
        this.alertmsg = alertmsg;
    }

    public boolean getUsecan() {
        // True only when the value parses to 1, as the field note says. Any other number, such as
        // 0 or 2, gives false.
        return 1 == ToolsText.getInt(usecan);
    }

    public void setUsecan(String usecan) {
        this.usecan = usecan;
    }
}
