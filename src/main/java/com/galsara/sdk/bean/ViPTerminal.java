/*
 * Setter-only holder for one terminal's VIP record. Every field is a string, including the dates,
 * the amount and the flag, and none can be read back through this class.
 */
package com.galsara.sdk.bean;

/**
 * One terminal of the VIP terminal query.
 */
public class ViPTerminal {
    private String startDate;
    private String status;
    private String vipAmt;
    private String terminalNo;
    private String activateDate;
    private String endDate;
    /**
     * Kept as the raw string received, not converted to a boolean.
     */
    private String buyVipFlag;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVipAmt(String vipAmt) {
        this.vipAmt = vipAmt;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setActivateDate(String activateDate) {
        this.activateDate = activateDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setBuyVipFlag(String buyVipFlag) {
        this.buyVipFlag = buyVipFlag;
    }
}
