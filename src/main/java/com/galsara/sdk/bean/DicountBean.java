/*
 * Holder for one coupon. Every field has a setter, but only canUse can be read back through a
 * getter.
 */
package com.galsara.sdk.bean;

/**
 * One coupon of the discount query.
 */
public class DicountBean {
    private String money;
    private String startDate;
    private String endDate;
    private String name;
    private String id;
    private String type;
    private String desc;
    private String reason;
    private String limitDesc;
    /**
     * Defaults to false, so a coupon whose flag was never set reads as unusable.
     */
    private boolean canUse;

    /**
     * Money, like the dates, is kept as the string received; nothing here parses it.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public boolean getCanUse() {
        return canUse;
    }
}
