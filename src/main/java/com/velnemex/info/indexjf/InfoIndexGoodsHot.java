/*
 * Wraps the hot goods list as a single glist of GlistBean items. Each item has a dbgd id, name,
 * image and price, a second price and a credit.
 */
package com.velnemex.info.indexjf;

import java.util.List;

/**
 * The hot goods list of the mall index (Api/goods/jlist).
 */
public class InfoIndexGoodsHot {

    private List<GlistBean> glist;

    public List<GlistBean> getGlist() {
        return glist;
    }

    /**
     * One hot goods.
     */
    public static class GlistBean {

        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String dbgd_price;
        private String price;
        /**
         * All six item fields are text, credit included, so callers parse them before comparing or
         * adding.
         */
        private String credit;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public String getPrice() {
            return price;
        }

        public String getCredit() {
            return credit;
        }
    }
}
