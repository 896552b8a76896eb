/*
 * Describes one withdrawal record. Times are formatted and given fixed labels, text goes through
 * ClipboardUtils.safeText, and the int state and type codes are mapped to display labels.
 */
package com.velnemex.info;

import com.velnemex.micromall.wannoo.ClipboardUtils;
import com.velnemex.micromall.wannoo.DateUtil;

public class MyinfoIndexIncomeDeposit {

    private String applytime;
    private String paidtime;
    private String message;
    private String realamount;
    private int state;
    private int type;

    /**
     * The label is appended to whatever DateUtil.formatDate returns, even when applytime is
     * missing. getPaidtime works the same way.
     */
    public String getApplytime() {
        return DateUtil.formatDate(applytime) + " 申请";
    }

    public String getMessage() {
        return ClipboardUtils.safeText(message);
    }

    public String getPaidtime() {
        return DateUtil.formatDate(paidtime) + " 到账";
    }

    public String getRealamount() {
        return ClipboardUtils.safeText(realamount);
    }

    /**
     * Returns the raw code, which getStateStr maps to a label.
     */
    public int getState() {
        return state;
    }

    /**
     * state 4: 已入账
     * state 3: 申请失败
     * other:   申请中
     *
     * @return str state
     */
    public String getStateStr() {
        return (4 == state) ? "已入账" : ((3 == state) ? "申请失败" : "申请中");
    }

    /**
     * type 1: 佣金收益
     * type 2: 快捷收入
     * other:  店铺收益
     *
     * @return str type
     */
    public String getTypeStr() {
        return (1 == type) ? "佣金收益" : ((2 == type) ? "快捷收入" : "店铺收益");
    }
}
