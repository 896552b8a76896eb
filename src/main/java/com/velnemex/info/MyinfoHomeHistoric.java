/*
 * Turns one payment-record row into display strings: integer codes for channel and status become
 * fixed Chinese labels, money goes through ToolsText.getMoney and both timestamps through
 * ToolsTime.getTime2SH.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeHistoric {

    private String number;
    private String orderid;
    private int type;
    private String applymoney;
    private String receivemoney;
    private long actiontime;
    private long finishedtime;
    private int status;

    /**
     * Codes 1 to 4 each get their own label; 0, negatives and anything above 4 fall to the 其他
     * label.
     */
    public String getType() {
        return 1 == type ? "银联支付" :
                2 == type ? "支付宝支付" :
                        3 == type ? "微信支付" :
                                4 == type ? "微信实时" : "其他";
    }

    public String getApplyMoney() {
        return ToolsText.getMoney(applymoney);
    }

    /**
     * The blanking depends on getMoney producing exactly ￥0.00 for a zero amount; with status 2
     * that text stays visible.
     */
    public String getReceiveMoney() {
        String money = ToolsText.getMoney(receivemoney);
        // unpaid entries with a zero amount show nothing
        return (1 == status && "￥0.00".equals(money)) ? "" : money;
    }

    public String getActionTime() {
        return ToolsTime.getTime2SH(actiontime);
    }

    public String getFinishedTime() {
        return ToolsTime.getTime2SH(finishedtime);
    }

    public String getNumber() {
        return ToolsText.getText(number);
    }

    public String getOrderid() {
        return ToolsText.getText(orderid);
    }

    /**
     * 2 reads as paid and 1 as unpaid, any other code as an empty string, while getStatusBoolean
     * treats every non-2 code as false.
     */
    public String getStatus() {
        return 2 == status ? "已支付" :
                1 == status ? "未支付" : "";
    }

    public boolean getStatusBoolean() {
        return 2 == status ? true : false;
    }

}
