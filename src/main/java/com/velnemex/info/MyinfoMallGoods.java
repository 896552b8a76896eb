/*
 * Maps one goods entry of a list to display values. The id and seller id are ints, the name and
 * price pass through Tools.getText, and the old price becomes a string prefixed with ￥.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

public class MyinfoMallGoods {
    private int dbgd_id;// 商品ID
    private String dbgd_tbimage;// 商品图片
    private String dbgd_name;// 商品名称
    private String dbgd_sell_brokerage;// 返佣
    private String dbgd_price;// 现价
    private String dbgd_old_price;// 原价
    private int dbgd_seller_id;// 卖家id

    public int getGoodsId() {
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
        // An empty or null old price gives an empty string; 299 gives ￥299.
        return TextUtils.isEmpty(dbgd_old_price) ? "" : "￥" + dbgd_old_price;
    }

    public int getSellerId() {
        return dbgd_seller_id;
    }
}
