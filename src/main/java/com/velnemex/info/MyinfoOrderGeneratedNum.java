/*
 * Holds an order's totals, quantity and coupon, and hands each one back unchanged through getters;
 * the class has no setters.
 */
package com.velnemex.info;

public class MyinfoOrderGeneratedNum {
    private String store_fare;
    private int quantity;
    private Object coupon;
    private String store_amount;
    /**
     * Backs getOrderAmount, even though the field and the getter are spelled differently.
     */
    private String oder_amount;

    public int getQuantity() {
        return quantity;
    }

    public String getStoreAmount() {
        return store_amount;
    }

    public Object getCoupon() {
        return coupon;
    }

    public String getOrderAmount() {
        return oder_amount;
    }

    public String getFare() {
        return store_fare;
    }
}
