/*
 * Describes one store's part of an order being confirmed: its fare, item count, amount, goods
 * list, coupon and the buyer's message. Setters fill the store fields. The getters for name,
 * amount and message pass text through Tools.getText, and getDbgd_fare turns the fare into display
 * text. The message is kept as the Editable reference itself, so its text is read only when
 * getMessage runs.
 */
package com.velnemex.info;

import android.text.Editable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 * 确认订单: 商品信息
 */
public class MyinfoOrderGeneratedShop {

    private String store_fare;
    private int store_quantity;
    private String store_amount;
    private String store_id;
    private String store_name;
    /**
     * Starts as a plain non-null placeholder; setCoupon replaces it with a JsonObject, or with
     * null if null is passed.
     */
    private Object coupon = new Object();
    private ArrayList<MyinfoOrderGeneratedCommodity> goods;
    private Editable message;

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(JsonObject coupon) {
        this.coupon = coupon;
    }

    public String getStore_fare() {
        return store_fare;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return Tools.getText(store_name);
    }

    public int getStore_quantity() {
        return store_quantity;
    }

    public String getStore_amount() {
        return Tools.getText(store_amount);
    }

    public String getDbgd_fare() {
        // "12.00" is returned as is. Null, "" and "0" give the free-shipping label, but "0.00" is
        // not equal to "0" and is shown as "0.00".
        if (!TextUtils.isEmpty(store_fare) && !"0".equals(store_fare)) {
            return "" + store_fare;
        } else {
            return "免运费";
        }
    }

    public ArrayList<MyinfoOrderGeneratedCommodity> getGoods() {
        return goods;
    }

    public void setStore_fare(String store_fare) {
        this.store_fare = store_fare;
    }

    public void setStore_quantity(int store_quantity) {
        this.store_quantity = store_quantity;
    }

    public void setStore_amount(String store_amount) {
        this.store_amount = store_amount;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setGoods(ArrayList<MyinfoOrderGeneratedCommodity> goods) {
        this.goods = goods;
    }

    public void setMessage(Editable message) {
        this.message = message;
    }

    public String getMessage() {
        if (message != null && message.length() > 0) {
            return Tools.getText(message.toString());
        } else {
            return Tools.getText("");
        }
    }
}
