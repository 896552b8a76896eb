/*
 * One income line: order number via getText, amount via getMoney, and the raw time string via
 * ToolsTime.getTime2SH.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoIndexIncomeDetailList {

    private String phsbl_order_trade_no;
    private String phsbl_money;
    private String phsbl_action_time;

    public String getOrderNum() {
        return ToolsText.getText(phsbl_order_trade_no);
    }

    public String getMoney() {
        return ToolsText.getMoney(phsbl_money);
    }

    public String getTime() {
        return ToolsTime.getTime2SH(phsbl_action_time);
    }

}
