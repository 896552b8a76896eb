/*
 * Formats one offline order for display. trade_no and pay_way pass through ToolsText.getText,
 * while amounts and time get Chinese labels for amount paid with ¥, actual income with ¥, and
 * time. id is returned raw.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 线下订单 Info
 */

public class InfoBusinessOrderOffline {

    private String id;
    private String trade_no;
    private String add_time;
    private String total_price;
    private String pay_way;
    private String fact_price;

    public String getId() {
        return id;
    }

    public String getTrade_no() {
        return ToolsText.getText(trade_no);
    }

    public String getTotal_price() {
        return "实付：￥" + ToolsText.getText(total_price);
    }

    public String getFact_price() {
        return "实收入：￥" + ToolsText.getText(fact_price);
    }

    public String getAdd_time() {
        return "时间：" + ToolsText.getText(add_time);
    }

    public String getPay_way() {
        return ToolsText.getText(pay_way);
    }

}
