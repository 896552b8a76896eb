/*
 * Holds one shopping-cart item. The server fields have only getters, while sku, spec, price and
 * quantity also have setters so a chosen variant can be written back. The change fields carry a
 * pending count and combination choice set from outside, and the id getters turn placeholder
 * values into an empty string.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

/**
 * 购物车商品
 */
@SuppressWarnings("unused")
public class MyinfoMallSpcartCommodity {

    private String cart_id;
    private String good_id;
    private String tbimage;
    private String good_name;
    private String sku_id;
    private String spec;
    private double price;
    private int quantity;
    private int changeNum;
    private String changeComobineId;
    private String changeComobineStr;

    public String getCart_id() {
        return cart_id;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getTbimage() {
        return tbimage;
    }

    public String getGood_name() {
        return good_name;
    }

    public String getSku_id() {
        // Treats null, empty, the literal text "null" and "0" as no SKU, so callers test a single
        // value: a stored "0" returns "" while "1024" comes back unchanged.
        if (TextUtils.isEmpty(sku_id) || "null".equals(sku_id) || "0".equals(sku_id)) {
            return "";
        }
        return sku_id;
    }

    public String getSpec() {
        return Tools.getText(spec);
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    public int getChangeNum() {
        return changeNum;
    }

    public String getChangeComobineId() {
        // Applies the same placeholder rule as getSku_id, so an unset or zero combination id reads
        // as an empty string.
        if (TextUtils.isEmpty(changeComobineId) || "null".equals(changeComobineId) || "0".equals(changeComobineId)) {
            return "";
        }
        return changeComobineId;
    }


    public String getChangeComobineStr() {
        return Tools.getText(changeComobineStr);
    }


    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setChangeComobineId(String changeComobineId) {
        this.changeComobineId = changeComobineId;
    }

    public void setChangeComobineStr(String changeComobineStr) {
        this.changeComobineStr = changeComobineStr;
    }

}
