/*
 * Holds an order name, a pay amount kept as text and an order number, all read through getters
 * only.
 */
package com.velnemex.info.integra;

/**
 * What MineIntegrationMallActivity reads from /Api/jf/order.
 */
public class InfoJfOrder {

    private String order_name;
    private String pay_amount;
    private String order_no;

    public String getOrder_name() {
        return order_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getOrder_no() {
        return order_no;
    }
}
