/*
 * Confirm-order reply: totals as strings, buyer credit figures as ints, a coupon list the buyer
 * may apply and the goods lines being ordered. Nothing here computes or checks totals against the
 * goods. The screen reading it must parse the string totals itself. All fields have getters only.
 */
package com.velnemex.order_jf.info;

import java.util.List;

/**
 * What OrderConfirmActivity reads from /Api/order/confirm.
 */
public class InfoOrderConfirm {

    /**
     * total_jf_amount and total_amount are two separate strings; neither is derived from the goods
     * list in this class.
     */
    private String total_jf_amount;
    private String total_amount;
    private String buyer_level;
    /**
     * Null when absent rather than an empty list; the same holds for goods.
     */
    private List<InfoOrderConfirm.CouponsBean> coupons;
    private String total_fare;
    /**
     * The two credit fields are ints, so an absent value reads as 0, unlike the String fields,
     * which read as null.
     */
    private int buyer_credit;
    private int order_receive_credit;
    private String total_quantity;
    private List<InfoOrderConfirm.GoodsBean> goods;
    /**
     * Held as a single string, not as a structured address object.
     */
    private String address;

    public String getTotal_jf_amount() {
        return total_jf_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getBuyer_level() {
        return buyer_level;
    }

    public List<InfoOrderConfirm.CouponsBean> getCoupons() {
        return coupons;
    }

    public String getTotal_fare() {
        return total_fare;
    }

    public int getBuyer_credit() {
        return buyer_credit;
    }

    public int getOrder_receive_credit() {
        return order_receive_credit;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public List<InfoOrderConfirm.GoodsBean> getGoods() {
        return goods;
    }

    public String getAddress() {
        return address;
    }

    /**
     * One coupon offered for this order. amount, need_pay and the stime and etime bounds stay
     * strings with no parsing here. It has the same fields as OrderCouponsBean, which has setters.
     */
    public static class CouponsBean {

        private String coupon_type;
        private String need_pay;
        private String amount;
        private String title;
        private String etime;
        private String stime;
        private String des;
        private String id;

        public String getCoupon_type() {
            return coupon_type;
        }

        public String getNeed_pay() {
            return need_pay;
        }

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getEtime() {
            return etime;
        }

        public String getStime() {
            return stime;
        }

        public String getDes() {
            return des;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * One goods line. Price and quantity are strings, so a line total needs parsing first; for
     * example, quantity "2" with price "9.90" gives 19.80.
     */
    public static class GoodsBean {

        private String dbgd_tbimage;
        private String dbgd_credit;
        private String price;
        private String dbgd_name;
        private String spec;
        private String quantity;
        private String dbgd_price;
        private String brokerage;
        private String sellers_count;
        private String dbgd_id;

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public String getDbgd_credit() {
            return dbgd_credit;
        }

        public String getPrice() {
            return price;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public String getSpec() {
            return spec;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public String getBrokerage() {
            return brokerage;
        }

        public String getSellers_count() {
            return sellers_count;
        }

        public String getDbgd_id() {
            return dbgd_id;
        }
    }
}
