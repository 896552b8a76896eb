/*
 * Holds one goods line of a buy-now order. The getters use dbgd_ names over the good_ fields, text
 * goes through Tools.getText, and quantity is the only settable field.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 立即购买  商品 数据
 */

@SuppressWarnings("unused")
public class MyinfoOrderGeneratedCommodity {

    private String good_id;
    private String tbimage;
    private String good_name;
    private String sku_id;
    private String spec;
    private String price;
    private int quantity;

    public String getDbgd_id() {
        return good_id;
    }


    public String getDbgd_name() {
        return Tools.getText(good_name);
    }


    public String getTbimage() {
        return Tools.getText(tbimage);
    }


    public String getSku_id() {
        return sku_id;
    }


    public String getSpec() {
        return Tools.getText(spec);
    }


    public String getDbgd_price() {
        return Tools.getText(price);
    }


    public String getQuantity() {
        // Builds a display label, so a quantity of 2 gives "x2"; the raw int has no getter.
        return "x" + quantity;
    }


    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
