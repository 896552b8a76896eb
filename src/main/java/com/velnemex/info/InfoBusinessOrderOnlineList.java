/*
 * One goods line within an online order. Price and income strings carry labels, and the quantity
 * is labelled only when it parses as an integer.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 线上订单-商品 订单详情
 */

public class InfoBusinessOrderOnlineList {

    private String gname;
    private String price;
    private String fact_price;
    private String num;
    private String img;

    public String getGname() {
        return ToolsText.getText(gname);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getPrice() {
        return "售价:￥" + ToolsText.getText(price);
    }

    public String getFact_price() {
        return "实收入:￥" + ToolsText.getText(fact_price);
    }

    /**
     * Example: "3" gives 数量:3. "abc" or null makes Integer.valueOf throw NumberFormatException, so
     * the result falls back to ToolsText.getText(num).
     */
    public String getNum() {
        // Only numeric values get the quantity prefix
        try {
            Integer.valueOf(num);
            return "数量:" + num;
        } catch (NumberFormatException e) {
            return ToolsText.getText(num);
        }
    }

}
