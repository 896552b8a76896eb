/*
 * Holds a numeric need_pay value plus an order number, an order name and a pay amount as text;
 * need_pay is the only field that is not a string.
 */
package com.velnemex.info.upgrade;

/**
 * What UpgradeGoldMemberActivity reads from /index.php/rrg/recharge/upgrade.
 */
public class InfoOpen {

    private int need_pay;
    private String order_sn;
    private String order_name;
    private String pay_amount;

    public int getNeed_pay() {
        return need_pay;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }
}
