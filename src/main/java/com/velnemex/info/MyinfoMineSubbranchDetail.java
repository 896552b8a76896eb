/*
 * Holds one branch's supply summary: order, sales and store figures as text passed through
 * Tools.getText, plus the member list kept as a raw Gson JsonArray.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 供货管理 内部
 */

@SuppressWarnings("unused")
public class MyinfoMineSubbranchDetail {

    private String stores, sales, orders;

    private JsonArray list;

    public String getOrders() {
        return Tools.getText(orders);
    }


    public String getSales() {
        return Tools.getText(sales);
    }


    public String getStores() {
        return Tools.getText(stores);
    }

    public JsonArray getList() {
        return list;
    }
}
