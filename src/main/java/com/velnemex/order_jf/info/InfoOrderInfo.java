/*
 * Order detail reply: payway options, company contact fields, fare, coupon value, total and jf
 * price strings, the add time and trade number, pickup phone and address, and the goods list. The
 * class only carries values. Each money or time field stays a raw string for the screen to format.
 * All fields have getters only.
 */
package com.velnemex.order_jf.info;

import com.velnemex.info.indexjf.InfoPayway;
import java.util.List;

/**
 * What OrderInfoActivity reads from /Api/order/info.
 */
public class InfoOrderInfo {

    /**
     * Null when absent; otherwise one InfoPayway per offered payment method.
     */
    private List<InfoPayway> payway;
    private String company_qq;
    private String company_phone;
    private String order_pay_way;
    private String order_fare;
    /**
     * Coupon value, fare and total are independent strings; this class does not check that they
     * add up.
     */
    private String coupon_value;
    private String order_total_price;
    private String company_service;
    private String order_jf_price;
    /**
     * Raw string with no conversion here.
     */
    private String order_add_time;
    private String order_trade_no;
    private List<GoodsBean> goods;
    private String order_pickup_phone;
    private String order_pickup_address;

    public List<InfoPayway> getPayway() {
        return payway;
    }

    public String getCompany_qq() {
        return company_qq;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public String getOrder_pay_way() {
        return order_pay_way;
    }

    public String getOrder_fare() {
        return order_fare;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public String getCompany_service() {
        return company_service;
    }

    public String getOrder_jf_price() {
        return order_jf_price;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public String getOrder_trade_no() {
        return order_trade_no;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getOrder_pickup_phone() {
        return order_pickup_phone;
    }

    public String getOrder_pickup_address() {
        return order_pickup_address;
    }

    /**
     * A goods line of the detail view. Compared with InfoOrderGoods it has goods_img and
     * goods_jf_price and no setters, so the two types cannot be swapped.
     */
    public static class GoodsBean {

        private String goods_id;
        private String goods_name;
        private String goods_num;
        private String goods_price;
        private String goods_img;
        private String sku_id;
        private String sku_text;
        private String goods_jf_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getSku_text() {
            return sku_text;
        }

        public String getGoods_jf_price() {
            return goods_jf_price;
        }
    }
}
