/*
 * Holds one order in the order list with its store, totals and goods. getNum and getMoney build
 * display labels from the raw count and price strings.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 订单管理-->列表 数据
 */

@SuppressWarnings("unused")
public class MyinfoMineOrder {

    private int order_schedule;
    private String order_id, order_total_price, store_name;
    private String store_id, order_trade_sn, company_qq;
    private String order_all_num, order_fare;

    private ArrayList<MyinfoMineOrderCommodity> goods;

    public String getStore_id() {
        return Tools.getText(store_id);
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }


    public String getOrder_id() {
        return Tools.getText(order_id);
    }


    public String getOrder_trade_sn() {
        return Tools.getText(order_trade_sn);
    }

    public String getCompany_qq() {
        return Tools.getText(company_qq);
    }


    public String getNum() {
        // Builds the count label, so an order_all_num of "3" gives "共3件商品".
        return "共" + order_all_num + "件商品";
    }


    public String getMoney() {
        // Embeds the raw strings unchanged, so a total of "99.00" and a fare of "10.00" give
        // "合计：￥99.00(含运费￥10.00)".
        return "合计：￥" + order_total_price + "(含运费￥" + order_fare + ")";
    }


    public String getOrder_total_price() {
        return order_total_price;
    }


    /**
     * Reads order_schedule; this getter and setOrder_status use the name order_status for that
     * same field.
     */
    public int getOrder_status() {
        return order_schedule;
    }


    public ArrayList<MyinfoMineOrderCommodity> getGoods() {
        return goods;
    }

    public void setOrder_status(int order_status) {
        this.order_schedule = order_status;
    }
}
