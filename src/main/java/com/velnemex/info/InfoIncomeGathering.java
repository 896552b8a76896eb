/*
 * Wraps one payment-collection order as raw strings and returns them formatted. Money goes through
 * ToolsText.getMoney and times through ToolsTime.getTime2SH. The status code is available both as
 * a number and as a paid/unpaid label.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class InfoIncomeGathering {

    private String actiontime;
    private String orderid;
    private String applymoney;
    private String status;
    private String type;
    private String number;
    private String finishedtime;
    private String receivemoney;
    private int way;

    //获取类型描述
    public String getTypeStr() {
        return ToolsText.getText(type);
    }

    //获取状态描述
    public String getStatusStr() {
        // Code 2 reads as paid and code 1 as unpaid. Any other value returns an empty string
        // rather than a label.
        int state = ToolsText.getInt(status);
        if (2 == state) {
            return "已支付";
        } else if (1 == state) {
            return "未支付";
        }

        return "";
    }

    /**
     * Returns the same parsed code that getStatusStr tests, for callers that branch on 1 or 2
     * rather than on text.
     */
    public int getStatus(){
        return  ToolsText.getInt(status);
    }
    //获取订单编号
    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getActionTime() {

        return ToolsTime.getTime2SH(actiontime);
    }

    public String getFinishedTime() {
        return ToolsTime.getTime2SH(finishedtime);
    }

    public String getApplyMoney() {
        return ToolsText.getMoney(applymoney);
    }

    public String getReceiveMoney(){
        return  ToolsText.getMoney(receivemoney);
    }
}
