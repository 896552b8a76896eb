/*
 * One goods line of an order. Several getter names differ from the fields they read: getTbimage
 * reads good_img, getQuantity reads orgo_num, and getSpec reads spec_text.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class InfoOrdeGoods {

    private String orgo_goods_id;
    private String orgo_goods_sku_id;
    private String orgo_goods_name;
    private String good_img;
    private String spec_text;

    private int orgo_num;
    private String orgo_price;

    public String getGood_id() {
        return ToolsText.getText(orgo_goods_id);
    }

    public String getTbimage() {
        return ToolsText.getText(good_img);
    }

    public String getSkuId() {
        return ToolsText.getText(orgo_goods_sku_id);
    }

    public String getGood_name() {
        return ToolsText.getText(orgo_goods_name);
    }

    public String getSpec() {
        return ToolsText.getText(spec_text);
    }

    /**
     * Unlike the other String getters, the price is returned raw, without ToolsText.getText.
     */
    public String getPrice() {
        return orgo_price;
    }

    public int getQuantity() {
        return orgo_num;
    }
}
