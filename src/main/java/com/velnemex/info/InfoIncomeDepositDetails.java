/*
 * Holds one income or deposit record as raw strings and turns them into display text when read.
 * Numeric type and state codes become fixed Chinese labels. The apply and paid times are formatted
 * by ToolsTime.getTime2SH, with a suffix word appended. No setters are declared.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class InfoIncomeDepositDetails {

    private String applytime;
    private String paidtime;

    private String message;
    private String type;
    private String realamount;
    private String state;

    /**
     * Maps type 1, 2 and 3 to the commission, quick and shop income labels. Any other parsed
     * value, for example 7, falls to the "other income" label.
     */
    public String getTypeStr() {
        int typeCode = ToolsText.getInt(type);
        if (1 == typeCode) {
            return "佣金收益";
        } else if (2 == typeCode) {
            return "快捷收入";
        } else if (3 == typeCode) {
            return "店铺收益";
        } else {
            return "其他收益";
        }
    }

    public String getRealamount() {
        return ToolsText.getText(realamount);
    }

    public String getApplytime() {
        // Appends the word for "applied" after the formatted time, so callers get a ready label
        // rather than a bare timestamp.
        return ToolsTime.getTime2SH(applytime) + " 申请";
    }

    public String getPaidtime() {
        // Same pattern as getApplytime, with the word for "arrived" after the formatted time.
        return ToolsTime.getTime2SH(paidtime) + " 到账";
    }

    public int getState() {
        return ToolsText.getInt(state);
    }

    /**
     * Only code 4 (credited) and code 3 (failed) have their own labels. Every other value, such as
     * 1 or 0, reads as still pending, so a new final state needs its own branch here.
     */
    public String getStateStr() {
        int stateCode = ToolsText.getInt(state);
        if (4 == stateCode) {
            return "已入账";
        } else if (3 == stateCode) {
            return "申请失败";
        } else {
            return "申请中";
        }
    }

    public String getMessage() {
        return ToolsText.getText(message);
    }
}
// 收益保证金 列表 钱包明细 数据类
