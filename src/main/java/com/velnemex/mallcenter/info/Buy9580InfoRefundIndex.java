/*
 * Holds one order of the refund list: its id, number, status and total price, all as strings.
 * Buy9580RefundIndexAdapter shows only the number and the price.
 */
package com.velnemex.mallcenter.info;

/**
 * 退款订单列表项
 */
public class Buy9580InfoRefundIndex {

    private String order_id;
    private String order_sn;
    private String order_status;
    private String order_total_price;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }
}
