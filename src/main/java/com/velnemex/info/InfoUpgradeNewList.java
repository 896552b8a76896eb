/*
 * Holds five strings (pack_id, name, img, qty, remark) behind getters. qty is text, so callers
 * must parse it before any arithmetic.
 */
package com.velnemex.info;

/**
 * One gift pack of the upgrade screen.
 */
public class InfoUpgradeNewList {

    private String pack_id;
    private String name;
    private String img;
    private String qty;
    private String remark;

    public String getPack_id() {
        return pack_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }
}
