/*
 * Maps one goods entry to display text exactly as MyinfoMallShopIndex does: Tools.getMoney for
 * price and brokerage, and Tools.moneyNoSymbol for the old price. The commented samples show that
 * every value arrives as a string.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallShopNew {
    //    "dbgd_id": "8",
    private String dbgd_id;
    //            "dbgd_name": "防晒霜",
    private String dbgd_name;
    private String dbgd_tbimage;
    //            "dbgd_old_price": "599",
    private String dbgd_old_price;
    //            "dbgd_price": "59",
    private String dbgd_price;
    //            "brokerage": "0.9",
    private String brokerage;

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
        // Although its name differs, this getter reads the brokerage field, which matches the
        // brokerage key in the sample.
        return "返佣 " + Tools.getMoney(brokerage);
    }
}
