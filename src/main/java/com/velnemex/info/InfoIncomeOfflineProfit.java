/*
 * Carries one offline profit entry and formats it when read. The amount goes through
 * ToolsText.getMoneyNoSymbol, the action time through ToolsTime.getTime2SH, and the type and order
 * number through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class InfoIncomeOfflineProfit {

    private String phsbl_action_time;//操作时间
    private String phsbl_money;//金额
    private String profit_type;//收益类型
    private String phsbl_order_trade_no;//订单号

    public String getPhsbl_money() {
        // Uses the no-symbol money formatter rather than getMoney, so any currency sign must come
        // from the layout.
        return ToolsText.getMoneyNoSymbol(this.phsbl_money);
    }

    public String getProfit_type() {
        return ToolsText.getText(profit_type);
    }

    public String getPhsbl_action_time() {
        return ToolsTime.getTime2SH(this.phsbl_action_time);
    }

    public String getPhsbl_order_trade_no() {
        return ToolsText.getText(this.phsbl_order_trade_no);
    }
}
