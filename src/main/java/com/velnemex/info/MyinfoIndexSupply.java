/*
 * Supply goods entry: id raw, image and name through Tools.getText, both prices through
 * Tools.getMoney.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoIndexSupply {

    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_old_price;
    private String dbgd_price;
    private String dbgd_total_brokerage;

    private String dbgd_tbimage;

    public String getId() {
        return dbgd_id;
    }

    public String getImage() {
        return Tools.getText(dbgd_tbimage);
    }

    public String getName() {
        return Tools.getText(dbgd_name);
    }

    public String getPrice() {
        return Tools.getMoney(dbgd_price);
    }

    public String getPriceOld() {
        return Tools.getMoney(dbgd_old_price);
    }

    /**
     * Prefixes the formatted commission with the 返佣 label and a space, so the result is never
     * empty even when the amount is missing.
     */
    public String getBrokerage() {
        return "返佣 " + Tools.getMoney(dbgd_total_brokerage);
    }

}
