/*
 * Holds one viewed goods entry as five strings read through getters. Nothing here assigns them, so
 * each stays null unless it is filled from outside the class.
 */
package com.velnemex.goods.info;

/**
 * 浏览记录中的商品
 */
public class InfoHistory {

    private String goods_id;
    private String goods_name;
    private String goods_img;
    private String jprice;
    private String price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getJprice() {
        return jprice;
    }

    public String getPrice() {
        return price;
    }
}
