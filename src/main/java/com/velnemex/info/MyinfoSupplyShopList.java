/*
 * Read-only goods row for a shop list. Its getters rename the dbgd_ fields, send the image through
 * Tools.getImageUrl and send the name through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 供应链: 店商品列表
 */
public class MyinfoSupplyShopList {

    private int dbgd_id;
    private String dbgd_price;
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_agent_brokerage;

    public int getId() {
        return dbgd_id;
    }

    public String getImage() {
        return Tools.getImageUrl(dbgd_tbimage);
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        // The brokerage and price strings are both formatted by Tools.getMoney.
        return Tools.getMoney(dbgd_agent_brokerage);
    }

    public String getPrice() {
        return Tools.getMoney(dbgd_price);
    }

}
