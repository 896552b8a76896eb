/*
 * One ordered goods line: image, name, sku text, goods and sku ids, a jf price, a goods price and
 * a count. Every field except jf_price has a setter, so a holder can build or edit a line.
 */
package com.velnemex.order_jf.info;

/**
 * Data that AdapterOrderAppraise, GoodsArrayAdapter works with.
 */
public class InfoOrderGoods {

    private String goods_tbimage;
    private String goods_name;
    private String sku_text;
    private String goods_id;
    private String sku_id;
    private String jf_price;
    private String goods_price;
    private String goods_num;

    public String getGoods_tbimage() {
        return goods_tbimage;
    }

    public void setGoods_tbimage(String goods_tbimage) {
        this.goods_tbimage = goods_tbimage;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSku_text() {
        return sku_text;
    }

    public void setSku_text(String sku_text) {
        this.sku_text = sku_text;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    /**
     * There is no setJf_price, so a bean built only through the setters keeps this null.
     */
    public String getJf_price() {
        return jf_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    /**
     * The count is a string and must be parsed before arithmetic; for example, "3" times a "5.00"
     * price gives 15.00.
     */
    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }
}
