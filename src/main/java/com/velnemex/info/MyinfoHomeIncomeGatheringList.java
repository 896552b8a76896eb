/*
 * One withdrawal entry: time via ToolsTime.getTime2SH, money via getText rather than getMoney.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeIncomeGatheringList {

    private int id;
    private String momey;
    private String time;
    private int status;

    public int getId() {
        return id;
    }

    public String getTime() {
        return ToolsTime.getTime2SH(time);
    }

    public String getMoney() {
        return ToolsText.getText(momey);
    }

    /**
     * Only status 1 is succeeded; every other value shows as in progress.
     */
    public String getStatus() {
        return 1 == status ? "提现成功" : "提现中";
    }

}
