/*
 * Maps one goods entry of a store's full listing to display text. The name and image go through
 * Tools.getText, the old price through Tools.moneyNoSymbol and the current price through
 * Tools.getMoney. The id, sales count and collect count stay raw.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallShopAll {
    private String dbgd_id;// 商品id
    private String dbgd_name;// 商品标题
    private String dbgd_tbimage;// 商品图片
    private String dbgd_old_price;// 原价
    private String dbgd_price;// 现价
    private String brokerage;// 佣金（利润）
    private String dbgd_sold_num;// 销量
    private String dbgd_collect_count;// 收藏量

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

    public String getDbgd_sell_brokerage() {
        // The brokerage is formatted with Tools.getMoney and placed after a fixed label.
        return "返佣 " + Tools.getMoney(brokerage);
    }

    public String getSalesNum() {
        return dbgd_sold_num;
    }

    public String getCollectNum() {
        return dbgd_collect_count;
    }
}
