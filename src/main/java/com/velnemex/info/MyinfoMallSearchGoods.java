/*
 * Maps one goods hit of a search to display values, all kept as strings. Only the name and price
 * pass through Tools.getText, and only the old price gets a ￥ prefix.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyinfoMallSearchGoods {
    private String dbgd_id;// 商品ID
    private String dbgd_tbimage;// 商品图片
    private String dbgd_name;// 商品名称
    private String dbgd_sell_brokerage;// 返佣
    private String dbgd_price;// 现价
    private String dbgd_old_price;// 原价
    private String dbgd_sold_num;// 销量
    private String dbgd_collect_count;// 收藏量

    public String getGoodsId() {
        return dbgd_id;
    }

    public String getImage() {
        return dbgd_tbimage;
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getBrokerage() {
        return dbgd_sell_brokerage;
    }

    public String getPrice() {
        return Tools.getText(dbgd_price);
    }

    public String getPriceCost() {
        // TextUtils.isEmpty treats null and empty alike, so either one yields an empty string
        // rather than a bare symbol.
        return TextUtils.isEmpty(dbgd_old_price) ? "" : "￥" + dbgd_old_price;
    }

    public String getSalesNum() {
        return dbgd_sold_num;
    }

    public String getCollectNum() {
        return dbgd_collect_count;
    }
}
