/*
 * A single goods entry in an order, holding only a cart id.
 */
package com.velnemex.submit;

public class SubmitMallSpcartOrderCommodity {

    private String cart_id;      // 购物车ID

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
}
