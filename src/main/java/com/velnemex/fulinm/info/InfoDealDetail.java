/*
 * Read-only detail of one trade. Every field is a String with no setter, filled only by reflective
 * parsing by field name; a field that is not filled stays null.
 */
package com.velnemex.fulinm.info;

/**
 * What FlmDealDetailActivity reads from /index.php/rrg/flm/trade_detail.
 */
public class InfoDealDetail {

    private String trade_mcc;
    private String trade_amount;
    private String trade_status;
    private String trade_type;
    private String trade_way;
    private String trade_card;
    private String trade_time;
    private String trade_order_no;
    /**
     * The getters below return the stored values unchanged; no trimming, formatting or defaults
     * are applied.
     */
    private String trade_mach_sn;

    public String getTrade_mcc() {
        return trade_mcc;
    }

    public String getTrade_amount() {
        return trade_amount;
    }

    public String getTrade_status() {
        return trade_status;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String getTrade_way() {
        return trade_way;
    }

    public String getTrade_card() {
        return trade_card;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getTrade_order_no() {
        return trade_order_no;
    }

    public String getTrade_mach_sn() {
        return trade_mach_sn;
    }
}
