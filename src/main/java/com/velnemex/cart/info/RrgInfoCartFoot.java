/*
 * Read-only recommended goods entry under the cart; the price is text, not a number, and dbgd_type
 * is the only numeric field.
 */
package com.velnemex.cart.info;

/**
 * 购物车底部的推荐商品
 */
public class RrgInfoCartFoot {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_tbimage;
    private int dbgd_type;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_tbimage() {
        return goods_tbimage;
    }

    public int getDbgd_type() {
        return dbgd_type;
    }
}
