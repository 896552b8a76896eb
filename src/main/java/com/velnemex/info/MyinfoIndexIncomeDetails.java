/*
 * Same three formatted reads as the other income entry classes plus a type string, with setters so
 * code can build an entry rather than only read one; setters store raw values and the getters
 * format them on each read.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoIndexIncomeDetails {

    private String phsbl_order_trade_no;
    private String phsbl_money;
    private String phsbl_action_time;

    private String type;

    public String getOrderNum() {
        return ToolsText.getText(phsbl_order_trade_no);
    }

    public String getMoney() {
        return ToolsText.getMoney(phsbl_money);
    }

    public String getTime() {
        return ToolsTime.getTime2SH(phsbl_action_time);
    }

    public String getType() {
        return ToolsText.getText(type);
    }

    /**
     * Stored as given; getType applies getText only on read.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPhsbl_order_trade_no(String phsbl_order_trade_no) {
        this.phsbl_order_trade_no = phsbl_order_trade_no;
    }

    public void setPhsbl_money(String phsbl_money) {
        this.phsbl_money = phsbl_money;
    }

    public void setPhsbl_action_time(String phsbl_action_time) {
        this.phsbl_action_time = phsbl_action_time;
    }

}
