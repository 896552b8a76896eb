/*
 * Goods entry for the home page listing, with plain getters and setters. Every value, including
 * the price, brokerage and seller count, is a String returned unchanged.
 */
package com.velnemex.info;

//首页-代理商品
public class MyInfoSourceIndexGoods {
    private String dbgd_id;
    private String dbgd_name;
    private String dbgd_tbimage;
    private String dbgd_price;
    /**
     * Named brokerage as in InfoMallStoreAll, not dbgd_sell_brokerage as in
     * InfoMallSearch.GoodsBean.
     */
    private String brokerage;
    /**
     * The seller count is held as text; parse it before doing arithmetic.
     */
    private String sellers_count;
    private String goods_url;//商品分享地址

    public String getDbgd_id() {
        return dbgd_id;
    }

    public void setDbgd_id(String dbgd_id) {
        this.dbgd_id = dbgd_id;
    }

    public String getDbgd_name() {
        return dbgd_name;
    }

    public void setDbgd_name(String dbgd_name) {
        this.dbgd_name = dbgd_name;
    }

    public String getDbgd_tbimage() {
        return dbgd_tbimage;
    }

    public void setDbgd_tbimage(String dbgd_tbimage) {
        this.dbgd_tbimage = dbgd_tbimage;
    }

    public String getDbgd_price() {
        return dbgd_price;
    }

    public void setDbgd_price(String dbgd_price) {
        this.dbgd_price = dbgd_price;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getSellers_count() {
        return sellers_count;
    }

    public void setSellers_count(String sellers_count) {
        this.sellers_count = sellers_count;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }
}
