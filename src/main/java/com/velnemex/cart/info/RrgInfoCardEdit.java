/*
 * Carries one quantity change of a cart row; it has setters only, and quantity is text, so a count
 * of 3 is set as "3".
 */
package com.velnemex.cart.info;

/**
 * 购物车数量修改
 */
public class RrgInfoCardEdit {

    private String sku_id;
    private String cart_id;
    private String quantity;

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
