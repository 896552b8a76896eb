/*
 * Maps one goods entry to display text with the same formatting as MyinfoMallShopAll. The old
 * price goes through Tools.moneyNoSymbol, the price and brokerage through Tools.getMoney, and the
 * name and image through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallShopIndex {
    private String dbgd_id;// 商品主键ID
    private String dbgd_name;// 商品名称
    private String dbgd_tbimage;// 商品图片
    private String dbgd_price;// 商品现价
    private String brokerage;// 商品佣金
    private String dbgd_old_price;// 商品原价

    public String getDbgd_id() {
        return dbgd_id;
    }

    public String getDbgd_name() {
        return Tools.getText(dbgd_name);
    }

    public String getDbgd_tbimage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getDbgd_old_price() {
        return Tools.moneyNoSymbol(dbgd_old_price);
    }

    public String getDbgd_price() {
        return Tools.getMoney(dbgd_price);
    }

    public String getBrokerage() {
        // The fixed label precedes the formatted amount.
        return "返佣 " + Tools.getMoney(brokerage);
    }
}
