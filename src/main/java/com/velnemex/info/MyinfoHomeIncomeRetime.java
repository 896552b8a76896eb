/*
 * One income record covering both receipts and withdrawals, labelled by type and status.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeIncomeRetime {

    private int id;
    private String momey;
    private String time;
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    /**
     * Only type 2 is a withdrawal; any other value, including 0, shows as a receipt.
     */
    public String getType() {
        return 2 == type ? "提现" : "收款";
    }

    public String getTime() {
        return ToolsTime.getTime2SH(time);
    }

    public String getMoney() {
        return ToolsText.getText(momey);
    }

    /**
     * Only status 1 is success; all other values show as in progress.
     */
    public String getStatus() {
        return 1 == status ? "成功" : "进行中";
    }

}
