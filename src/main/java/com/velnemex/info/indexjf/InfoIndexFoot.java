/*
 * Describes one recommended goods item: an id, a name, an image, a current and an old price,
 * another price, an int credit and a dbgd_type. All values are read through getters only.
 */
package com.velnemex.info.indexjf;

/**
 * One recommended goods of the mall index ("favorite", "goods_list").
 */
public class InfoIndexFoot {

    private String goods_id;
    private String goods_name;
    private String goods_tbimage;
    private String goods_price;
    private String goods_old_price;
    private String price;
    /**
     * credit is an int here, while InfoIndexGoodsHot keeps its credit as text, so the two are read
     * differently.
     */
    private int credit;
    private String dbgd_type;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_tbimage() {
        return goods_tbimage;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_old_price() {
        return goods_old_price;
    }

    public String getPrice() {
        return price;
    }

    public int getCredit() {
        return credit;
    }

    public String getDbgd_type() {
        return dbgd_type;
    }
}
