/*
 * Shop home data: a store info block, notice and QR code text, and two goods lists whose entries
 * format their own strings with ToolsText.getText. The three inner classes are non-static, so each
 * instance is tied to a MyinfoIndexShop, which lets getStore_info create one itself. Price getters
 * use getText rather than getMoney, so prices show as stored.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

public class MyinfoIndexShop {

    private StoreInfo store_info;

    /**
     * Creates an empty StoreInfo on the first call and keeps it, so this never returns null and
     * later calls share that object.
     */
    public StoreInfo getStore_info() {
        if (null == store_info) {
            store_info = new StoreInfo();
        }
        return store_info;
    }

    public class StoreInfo {

        private String tbimage;
        private String name;
        private ArrayList<String> images;
        private String share;
        private String share_title;
        private String share_des;

        public String getName() {
            return ToolsText.getText(name);
        }

        /**
         * Reads tbimage; the images list is a separate field read by getImageS.
         */
        public String getImage() {
            return ToolsText.getText(tbimage);
        }

        /**
         * A null images list reads as a new empty list that is not stored.
         */
        public ArrayList<String> getImageS() {
            return (null == images) ? new ArrayList<>() : images;
        }

        public String getShare() {
            return ToolsText.getText(share);
        }

        public String getShare_title() {
            return ToolsText.getText(share_title);
        }

        public String getShare_des() {
            return ToolsText.getText(share_des);
        }
    }

    private String store_notice;

    public String getStore_notice() {
        return ToolsText.getText(store_notice);
    }

    private String qr_code;

    public String getQr_code() {
        return ToolsText.getText(qr_code);
    }

    private ArrayList<GoodsHead> goods_head;

    /**
     * Returned as stored, so callers get null when no goods head list is present; getGoods behaves
     * the same.
     */
    public ArrayList<GoodsHead> getGoods_head() {
        return goods_head;
    }

    public class GoodsHead {

        private String dbgd_tbimage;
        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_price;
        private String dbgd_sold_num;

        public String getDbgd_tbimage() {
            return ToolsText.getText(dbgd_tbimage);
        }

        public String getDbgd_id() {
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_name() {
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price() {
            return ToolsText.getText(dbgd_price);
        }

        public String getDbgd_sold_num() {
            return ToolsText.getText(dbgd_sold_num);
        }

    }

    private ArrayList<Goods> goods;

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public class Goods {

        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String dbgd_price;

        public String getDbgd_id() {
            return ToolsText.getText(dbgd_id);
        }

        public String getDbgd_name() {
            return ToolsText.getText(dbgd_name);
        }

        public String getDbgd_price() {
            return ToolsText.getText(dbgd_price);
        }

        public String getDbgd_tbimage() {
            return ToolsText.getText(dbgd_tbimage);
        }

    }

}
