/*
 * Holds one online order and formats it for display. Totals, income, delivery fee and order time
 * are prefixed with Chinese labels and a yuan sign. status stays a plain int, id is raw, and the
 * goods list is never handed out as null.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.util.ArrayList;

/**
 * Description : 线上订单 Info
 */

public class InfoBusinessOrderOnline {

    private String id;
    private String trade_no;
    /**
     * Kept as a plain int, so it stays 0 unless assigned.
     */
    private int status;
    private String total_price;
    private String fact_price;
    private String fare;
    private String add_time;
    private ArrayList<InfoBusinessOrderOnlineList> goods_list;

    public String getId() {
        return id;
    }

    public String getTrade_no() {
        return ToolsText.getText(trade_no);
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_price() {
        return "实付：￥" + ToolsText.getText(total_price);
    }

    public String getFact_price() {
        return "实收入：￥" + ToolsText.getText(fact_price);
    }

    public String getFare() {
        return "配送费：￥" + ToolsText.getText(fare);
    }

    public String getAdd_time() {
        return "下单时间：" + ToolsText.getText(add_time);
    }

    /**
     * A null goods_list yields a new empty list on each call, and that list is not stored back in
     * the field.
     */
    public ArrayList<InfoBusinessOrderOnlineList> getGoods_list() {
        return goods_list == null ? new ArrayList<InfoBusinessOrderOnlineList>() : goods_list;
    }

}
