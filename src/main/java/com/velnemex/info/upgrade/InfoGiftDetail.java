/*
 * Models a goods detail page as a tree of plain beans: the top object holds a name string, one
 * GoodsBean and one CommentListBean. GoodsBean also nests a list of ServerBean, and
 * CommentListBean nests one CommentFirstBean. No class computes anything; each getter returns the
 * stored value and each setter replaces it. Field names are in snake_case, so a reflection-based
 * JSON mapper can fill the whole tree in one pass. Nested classes are static, so each can be
 * created without an outer instance. Any branch can be null if its key is absent, so callers
 * walking goods or comment_list must check each level.
 */
package com.velnemex.info.upgrade;

import java.util.List;

/**
 * 商品详情页
 */

public class InfoGiftDetail {

    private String ft_name;
    /**
     * A single object, not a list, so one detail page describes exactly one goods entry.
     */
    private GoodsBean goods;
    /**
     * Holds a comment summary, a count plus one comment, rather than the full list of comments.
     */
    private CommentListBean comment_list;

    public String getFt_name() {
        return ft_name;
    }

    public void setFt_name(String ft_name) {
        this.ft_name = ft_name;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public CommentListBean getComment_list() {
        return comment_list;
    }

    public void setComment_list(CommentListBean comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Flat record of one goods item. Prices and stock are strings while the counters are ints.
     */
    public static class GoodsBean {

        /**
         * Identifiers are kept as strings, so comparing them is a text comparison, not a numeric
         * one.
         */
        private String dbgd_id;
        private String small_type_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String dbgd_seller_id;
        private String company_name;
        private String company_tbimages;
        /**
         * Both prices are strings, so working out a discount or comparing them needs parsing, and
         * a non-numeric value fails only at that point.
         */
        private String dbgd_old_price;
        private String dbgd_price;
        /**
         * Stock count as a string, unlike sold_num just below; the two cannot be compared without
         * conversion.
         */
        private String dbgd_num;
        /**
         * These three counters are primitive ints, so they read 0 when never set rather than null.
         */
        private int sold_num;
        private int view_num;
        private int collect_num;
        private String dbgd_content;
        /**
         * Typed Object, so any JSON value can bind here; with Gson a string stays a String and a
         * number becomes a Double, so callers must check the runtime type before casting.
         */
        private Object company_qq;
        private String supplier_phone;
        private String province;
        private String city;
        /**
         * Both follow flags are strings, so a test must match the exact text sent rather than a
         * boolean.
         */
        private String is_follow;
        private String store_is_follow;
        private String dbgd_total_brokerage;
        private String dbgd_profit;
        private String share_url;
        private String brokerage_str;
        /**
         * A primitive int flag, defaulting to 0 when absent, unlike the string follow flags above.
         */
        private int goods_grounding;
        private String huanxin_supplier_id;
        /**
         * Image list held by reference; a null list and an empty list are both possible and mean
         * different things to callers.
         */
        private List<String> dbgd_images;
        /**
         * Each entry is a title and remark pair.
         */
        private List<ServerBean> server;
        /**
         * Element types are unknown (List<?>), so with Gson the entries come back as generic maps,
         * strings or numbers, and nothing can be added through these references.
         */
        private List<?> spec_text;
        private List<?> sku;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public void setDbgd_id(String dbgd_id) {
            this.dbgd_id = dbgd_id;
        }

        public String getSmall_type_id() {
            return small_type_id;
        }

        public void setSmall_type_id(String small_type_id) {
            this.small_type_id = small_type_id;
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

        public String getDbgd_seller_id() {
            return dbgd_seller_id;
        }

        public void setDbgd_seller_id(String dbgd_seller_id) {
            this.dbgd_seller_id = dbgd_seller_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_tbimages() {
            return company_tbimages;
        }

        public void setCompany_tbimages(String company_tbimages) {
            this.company_tbimages = company_tbimages;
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

        public String getDbgd_num() {
            return dbgd_num;
        }

        public void setDbgd_num(String dbgd_num) {
            this.dbgd_num = dbgd_num;
        }

        public int getSold_num() {
            return sold_num;
        }

        public void setSold_num(int sold_num) {
            this.sold_num = sold_num;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public int getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(int collect_num) {
            this.collect_num = collect_num;
        }

        public String getDbgd_content() {
            return dbgd_content;
        }

        public void setDbgd_content(String dbgd_content) {
            this.dbgd_content = dbgd_content;
        }

        public Object getCompany_qq() {
            return company_qq;
        }

        public void setCompany_qq(Object company_qq) {
            this.company_qq = company_qq;
        }

        public String getSupplier_phone() {
            return supplier_phone;
        }

        public void setSupplier_phone(String supplier_phone) {
            this.supplier_phone = supplier_phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getStore_is_follow() {
            return store_is_follow;
        }

        public void setStore_is_follow(String store_is_follow) {
            this.store_is_follow = store_is_follow;
        }

        public String getDbgd_total_brokerage() {
            return dbgd_total_brokerage;
        }

        public void setDbgd_total_brokerage(String dbgd_total_brokerage) {
            this.dbgd_total_brokerage = dbgd_total_brokerage;
        }

        public String getDbgd_profit() {
            return dbgd_profit;
        }

        public void setDbgd_profit(String dbgd_profit) {
            this.dbgd_profit = dbgd_profit;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getBrokerage_str() {
            return brokerage_str;
        }

        public void setBrokerage_str(String brokerage_str) {
            this.brokerage_str = brokerage_str;
        }

        public int getGoods_grounding() {
            return goods_grounding;
        }

        public void setGoods_grounding(int goods_grounding) {
            this.goods_grounding = goods_grounding;
        }

        public String getHuanxin_supplier_id() {
            return huanxin_supplier_id;
        }

        public void setHuanxin_supplier_id(String huanxin_supplier_id) {
            this.huanxin_supplier_id = huanxin_supplier_id;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<String> getDbgd_images() {
            return dbgd_images;
        }

        public void setDbgd_images(List<String> dbgd_images) {
            this.dbgd_images = dbgd_images;
        }

        public List<ServerBean> getServer() {
            return server;
        }

        public void setServer(List<ServerBean> server) {
            this.server = server;
        }

        /**
         * Callers get List<?> back and must inspect and cast each element themselves.
         */
        public List<?> getSpec_text() {
            return spec_text;
        }

        public void setSpec_text(List<?> spec_text) {
            this.spec_text = spec_text;
        }

        public List<?> getSku() {
            return sku;
        }

        public void setSku(List<?> sku) {
            this.sku = sku;
        }

        /**
         * Static nested pair of strings with no behavior; instances are independent of any
         * GoodsBean.
         */
        public static class ServerBean {

            private String title;
            private String remark;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }

    /**
     * Summary of comments: a total and the first comment only.
     */
    public static class CommentListBean {

        /**
         * Comment count as a string; check it for null or non-numeric text before any arithmetic.
         */
        private String comment_num;
        /**
         * Null when there is no first comment, so read it only after a null check.
         */
        private CommentFirstBean comment_first;

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public CommentFirstBean getComment_first() {
            return comment_first;
        }

        public void setComment_first(CommentFirstBean comment_first) {
            this.comment_first = comment_first;
        }

        /**
         * Holds two values of the first comment.
         */
        public static class CommentFirstBean {

            /**
             * Both values are typed Object, so a JSON null, a string or a number can land here;
             * toString or a type check is needed before display.
             */
            private Object gdc_user_name;
            private Object gdc_spec_str;

            public Object getGdc_user_name() {
                return gdc_user_name;
            }

            public void setGdc_user_name(Object gdc_user_name) {
                this.gdc_user_name = gdc_user_name;
            }

            public Object getGdc_spec_str() {
                return gdc_spec_str;
            }

            public void setGdc_spec_str(Object gdc_spec_str) {
                this.gdc_spec_str = gdc_spec_str;
            }
        }
    }
}
