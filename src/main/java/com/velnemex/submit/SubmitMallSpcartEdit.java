/*
 * Cart-edit request body with setters only; no method here reads the fields, and quantity stays 0
 * unless set.
 */
package com.velnemex.submit;

/**
 * App |  购物车   |   修改购物车
 */
public class SubmitMallSpcartEdit {

    private String cart_id; //  购物车ID

    private String sku_id;  //  价格ID

    private int quantity;   // 数量

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
