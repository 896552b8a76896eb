/*
 * Holds one item of an order in the list view, mapping the server's orgo_ fields and good_img onto
 * cart-style getter names. Text passes through Tools.getText, while the price comes back as a raw
 * string and the quantity as an int.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 订单-->商品 数据
 */

@SuppressWarnings("unused")
public class MyinfoMineOrderCommodity {

    private String orgo_goods_id, orgo_goods_name, spec_text, good_img;
    private String orgo_goods_sku_id, orgo_price;
    private int orgo_num;

    public String getGood_id() {
        return Tools.getText(orgo_goods_id);
    }


    public String getTbimage() {
        return Tools.getText(good_img);
    }


    public String getSkuId() {
        return Tools.getText(orgo_goods_sku_id);
    }


    public String getGood_name() {
        return Tools.getText(orgo_goods_name);
    }


    public String getSpec() {
        return Tools.getText(spec_text);
    }


    public String getPrice() {
        return orgo_price;
    }


    public int getQuantity() {
        return orgo_num;
    }

}
