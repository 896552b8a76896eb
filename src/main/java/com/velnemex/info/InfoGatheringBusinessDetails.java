/*
 * One rate entry of a collection business. type, rate and cashout are set raw and read through
 * ToolsText.getText, with "---" passed as the second argument.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

/**
 * Description : 收款 业务 小类 费率
 */

public class InfoGatheringBusinessDetails {

    private String type;
    private String rate;
    private String cashout;

    @Override
    public String toString() {
        // Prints the raw fields. This is the text that appears for each element inside
        // InfoGatheringBusiness.toString.
        return "InfoGatheringBusinessDetails{" +
                "type='" + type + '\'' +
                ", rate='" + rate + '\'' +
                ", cashout='" + cashout + '\'' +
                '}';
    }

    public String getType() {
        return ToolsText.getText(type, "---");
    }

    public String getRate() {
        return ToolsText.getText(rate, "---");
    }

    public String getCashout() {
        return ToolsText.getText(cashout, "---");
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCashout(String cashout) {
        this.cashout = cashout;
    }

}
