/*
 * Holds the fare, amount and quantity totals after an item count change, all as the strings
 * received. There are getters but no setters.
 */
package com.velnemex.order_jf.info;

/**
 * What OrderConfirmActivity reads from /Api/order/chg_num.
 */
public class InfoChgNum {

    private String total_fare;
    private String total_amount;
    private String total_quantity;

    public String getTotal_fare() {
        return total_fare;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }
}
