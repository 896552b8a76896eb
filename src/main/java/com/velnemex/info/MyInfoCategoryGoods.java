/*
 * Data for a category page. categoris holds the category entries as id and name pairs, and
 * goods_list holds the goods entries. The two lists are kept separately, and every value is a raw
 * String with plain getters and setters.
 */
package com.velnemex.info;

import java.util.List;

public class MyInfoCategoryGoods {

    /**
     * The field is spelled categoris, and that spelling is part of getCategoris and setCategoris,
     * so renaming the field changes the public accessors.
     */
    private List<CategorisBean> categoris;//分类列表
    /**
     * No code here links this list to categoris; which category the goods belong to is decided
     * outside this class.
     */
    private List<GoodsListBean> goods_list;//商品列表

    public List<CategorisBean> getCategoris() {
        return categoris;
    }

    public void setCategoris(List<CategorisBean> categoris) {
        this.categoris = categoris;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * One category entry, in which cid identifies the category and cname is its label.
     */
    public static class CategorisBean {

        private String cid;
        private String cname;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }

    /**
     * Has the same fields as InfoMallStoreAll, but these getters return raw values without
     * ToolsText.getText, so null passes straight through to callers.
     */
    public static class GoodsListBean {

        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String brokerage;
        private String dbgd_old_price;
        /**
         * Prices are text; parse them before comparing or summing.
         */
        private String dbgd_price;
        private String dbgd_sold_num;
        private String dbgd_collect_count;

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

        public String getBrokerage() {
            return brokerage;
        }

        public void setBrokerage(String brokerage) {
            this.brokerage = brokerage;
        }

        public String getDbgd_old_price() {
            return dbgd_old_price;
        }

        public void setDbgd_old_price(String dbgd_old_price) {
            this.dbgd_old_price = dbgd_old_price;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public void setDbgd_price(String dbgd_price) {
            this.dbgd_price = dbgd_price;
        }

        /**
         * The sold count and collect count are numbers held as text.
         */
        public String getDbgd_sold_num() {
            return dbgd_sold_num;
        }

        public void setDbgd_sold_num(String dbgd_sold_num) {
            this.dbgd_sold_num = dbgd_sold_num;
        }

        public String getDbgd_collect_count() {
            return dbgd_collect_count;
        }

        public void setDbgd_collect_count(String dbgd_collect_count) {
            this.dbgd_collect_count = dbgd_collect_count;
        }
    }
}
