/*
 * Shop order record whose getters turn raw values into display text. Status codes become labels,
 * the time goes through Tools.getTime2SH, and an empty count or fare gets a default string; goods
 * stays a raw Gson JsonArray.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

public class MyInfoShopOrder {

    private int orderid;
    private String user;
    private int level;
    private String phone;
    private int status;
    private long time;
    private String trade_no;
    private String num;
    private String totalprice;
    private String fare;
    private JsonArray goods;

    public int getOrderid() {
        return orderid;
    }

    public String getUser() {
        return Tools.getText(user);
    }

    public int getLevel() {
        return level;
    }

    public String getStatus() {
        // Only codes 1 and 2 have their own labels; any other code, including 0, yields "订单取消".
        if (status == 1) {
            return "未付款";
        }
        if (status == 2) {
            return "已付款";
        }
        return "订单取消";
    }

    public String getTime() {
        return Tools.getTime2SH(time);
    }

    public String getTrade_no() {
        return Tools.getText(trade_no);
    }

    public String getNum() {
        // A null or empty num reads as "0", while the literal text "null" is returned as it is.
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        return num;
    }

    public String getTotalprice() {
        // Returned raw with no default, unlike the count and the fare.
        return totalprice;
    }

    public String getFare() {
        // An empty fare shows as "0.00", matching two-decimal money text.
        if (TextUtils.isEmpty(fare)) {
            return "0.00";
        }
        return fare;
    }

    public JsonArray getGoods() {
        return goods;
    }

    public String getPhone() {
        return phone;
    }
}
