/*
 * Holds the full detail of one order: buyer and pickup info, timestamps, money fields and its
 * goods. Text fields go through Tools.getText, the money getters prepend a yen sign to the raw
 * string, and the five timestamps come back as raw longs for the caller to format.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 订单管理-->详情数据
 */

@SuppressWarnings("unused")
public class MyinfoMineOrderDetail {

    private int order_schedule;
    private String order_id, order_total_price, user_nickname;
    private String order_supplier_id, order_trade_no, company_qq;
    private String company_telephone, order_fare, coupon_value, order_pay_way;
    /**
     * The timestamps are raw numbers with no unit conversion here, and an unset one stays 0.
     */
    private long order_add_time, order_pay_time, order_send_time, order_close_time, order_confirm_time;
    private String order_remark, order_pickup_username, order_pickup_phone, order_pickup_address_word;

    private ArrayList<MyinfoMineOrderDetailCommodity> goods;

    /**
     * The store getters read order_supplier_id and user_nickname, so getStore_name and
     * getUser_nickname return the same value.
     */
    public String getStore_id() {
        return Tools.getText(order_supplier_id);
    }

    public String getStore_name() {
        return Tools.getText(user_nickname);
    }


    public String getOrder_id() {
        return Tools.getText(order_id);
    }


    public String getOrder_trade_no() {
        return Tools.getText(order_trade_no);
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }


    /**
     * Backed by order_schedule, as in MyinfoMineOrder.
     */
    public int getOrder_status() {
        return order_schedule;
    }

    public ArrayList<MyinfoMineOrderDetailCommodity> getGoods() {
        return goods;
    }

    public String getOrder_pickup_username() {
        return Tools.getText(order_pickup_username);
    }


    public String getOrder_pickup_phone() {
        return Tools.getText(order_pickup_phone);
    }


    public String getOrder_pickup_address_word() {
        return Tools.getText(order_pickup_address_word);
    }


    public String getUser_nickname() {
        return Tools.getText(user_nickname);
    }


    public String getOrder_fare() {
        // Prefixes U+00A5 to the raw string, so "8.00" becomes "¥8.00"; the number itself is not
        // reformatted.
        return "\u00a5" + order_fare;
    }


    public long getOrder_add_time() {
        return order_add_time;
    }


    public long getOrder_pay_time() {
        return order_pay_time;
    }


    public long getOrder_send_time() {
        return order_send_time;
    }


    public long getOrder_close_time() {
        return order_close_time;
    }


    public long getOrder_confirm_time() {
        return order_confirm_time;
    }


    public String getOrder_total_price() {
        return "\u00a5" + order_total_price;
    }


    public String getCompany_telephone() {
        return Tools.getText(company_telephone);
    }


    public String getOrder_remark() {
        return Tools.getText(order_remark);
    }


    public String getCoupon_value() {
        return "\u00a5" + coupon_value;
    }


    /**
     * Returned as stored, without going through Tools.getText like the other text getters.
     */
    public String getOrder_pay_way() {
        return order_pay_way;
    }


}
