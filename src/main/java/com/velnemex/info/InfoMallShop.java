/*
 * Read-only holder for a shop's goods list. Neither the outer class nor GoodsBean has setters, and
 * every getter returns its raw field unchanged.
 */
package com.velnemex.info;

import java.util.List;

public class InfoMallShop {

    /**
     * Null unless filled; getGoods hands out this same list and not a copy.
     */
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {

        private String dbgd_id;
        private String dbgd_index_image;
        private String dbgd_name;
        private String dbgd_old_price;
        private String dbgd_price;
        private String dbgd_profit;
        /**
         * goods_url and share_url are two separate fields, and neither is derived from the other
         * here.
         */
        private String goods_url;
        private String share_url;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public String getDbgd_index_image() {
            return dbgd_index_image;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public String getDbgd_old_price() {
            return dbgd_old_price;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public String getDbgd_profit() {
            return dbgd_profit;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
