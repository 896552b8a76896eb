/*
 * One entry of the collection list: image, name, jprice and price strings, dbgd_credit and goods
 * id. Every field is a String with only a getter, so numbers must be parsed by the reader and
 * fields that were never set are null.
 */
package com.velnemex.order_jf.info;

/**
 * What CollectionIndexActivity reads from /Api/collection/index.
 */
public class InfoCollectionIndex {

    private String goods_img;
    private String goods_name;
    private String jprice;
    private String dbgd_credit;
    private String price;
    private String goods_id;

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getJprice() {
        return jprice;
    }

    public String getDbgd_credit() {
        return dbgd_credit;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
