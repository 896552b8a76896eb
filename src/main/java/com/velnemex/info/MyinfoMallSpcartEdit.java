/*
 * Holds one cart line's reply: cart_id, sku_id and spec strings, an int code and quantity, and a
 * double price. Because price is a double, sums of prices can pick up rounding error.
 */
package com.velnemex.info;

/**
 * One cart line's answer to a quantity change (cart/save_cart_edit).
 */
public class MyinfoMallSpcartEdit {
    private String cart_id;

    public String getCart_id() {
        return cart_id;
    }
    private int code;

    public int getCode() {
        return code;
    }
    private double price;

    public double getPrice() {
        return price;
    }
    private int quantity;

    public int getQuantity() {
        return quantity;
    }
    private String sku_id;

    public String getSku_id() {
        return sku_id;
    }
    private String spec;

    public String getSpec() {
        return spec;
    }

}
