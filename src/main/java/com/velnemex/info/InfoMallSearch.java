/*
 * Holds the list of goods entries from a mall search. Each GoodsBean keeps every value, including
 * prices and counts, as a String with plain getters and setters and no conversion.
 */
package com.velnemex.info;

import java.util.List;

public class InfoMallSearch {

    /**
     * Stays null until setGoods runs or the object is filled from outside; getGoods returns this
     * same list reference, so changes a caller makes alter this object's list.
     */
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Static nested, so entries can be created without an InfoMallSearch instance; there is one
     * entry per goods item in the result.
     */
    public static class GoodsBean {

        private String dbgd_id;
        private String dbgd_name;
        /**
         * The old and current prices are kept as text, so callers that compare or subtract them
         * must parse them first and handle empty or non-numeric values.
         */
        private String dbgd_old_price;
        private String dbgd_price;
        private String dbgd_tbimage;
        private String dbgd_sell_brokerage;
        /**
         * The sold count and collect count are numbers held as Strings; parse them before doing
         * arithmetic.
         */
        private String dbgd_sold_num;
        private String dbgd_collect_count;
        private String sellers_count;
        /**
         * Stored as a raw String with no parsing; its value is whatever the source supplies.
         */
        private String name_has_kw;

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

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public void setDbgd_tbimage(String dbgd_tbimage) {
            this.dbgd_tbimage = dbgd_tbimage;
        }

        public String getDbgd_sell_brokerage() {
            return dbgd_sell_brokerage;
        }

        public void setDbgd_sell_brokerage(String dbgd_sell_brokerage) {
            this.dbgd_sell_brokerage = dbgd_sell_brokerage;
        }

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

        public String getSellers_count() {
            return sellers_count;
        }

        public void setSellers_count(String sellers_count) {
            this.sellers_count = sellers_count;
        }

        public String getName_has_kw() {
            return name_has_kw;
        }

        public void setName_has_kw(String name_has_kw) {
            this.name_has_kw = name_has_kw;
        }
    }
}
