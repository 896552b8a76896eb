/*
 * Read-only supply goods entry. Its getters expose the dbgd_ fields under short names and build
 * labelled yuan strings for price and brokerage.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

public class MyinfoSupply1List {

    /**
     * Both ids are returned as plain ints through getId and getSellerId.
     */
    private int dbgd_id;
    private int dbgd_seller_id;

    private String dbgd_name;
    private String dbgd_price;
    private String dbgd_sell_brokerage;
    private String dbgd_tbimage;

    public int getId() {
        return dbgd_id;
    }

    public String getImage() {
        return ImageOptions.checkString(dbgd_tbimage);
    }

    public String getName() {
        return ImageOptions.checkString(dbgd_name);
    }

    public String getBrokerage() {
        // Uses the same rules as MyInfoShopAddgoodsProxy: empty gives "佣金:￥0.00", and "3" gives
        // "佣金:￥3".
        return TextUtils.isEmpty(dbgd_sell_brokerage) ? "佣金:￥0.00" : "佣金:￥" + dbgd_sell_brokerage;
    }

    public String getPrice() {
        // Empty gives "现金:￥0.00"; otherwise the raw price text is appended.
        return TextUtils.isEmpty(dbgd_price) ? "现金:￥0.00" : "现金:￥" + dbgd_price;
    }

    public int getSellerId() {
        return dbgd_seller_id;
    }
}
