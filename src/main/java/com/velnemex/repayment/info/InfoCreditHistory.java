/*
 * Holds one credit-card repayment history record as string fields, each with a plain setter. The
 * getters return the stored values, except getClose_time and getStatus, which pass their value
 * through ToolsText first, so those two need not give back what their setters received.
 */
package com.velnemex.repayment.info;

import com.velnemex.base.tools.ToolsText;

/**
 * 信用卡还款历史记录
 */

public class InfoCreditHistory {

    /**
     * cb_bank : 建设银行
     * cb_number : 6227********1234
     * plan_amount : 1000
     * plan_days : 5
     * plan_count : 5
     * total_poundage : 450
     * close_time : 1533185175
     * plan_no :
     * repayment_success : 1
     * status : 还款成功
     */

    private String cb_bank;
    /**
     * cb_name and cb_bank_logo are absent from the sample reply above but follow the same getter
     * and setter pattern.
     */
    private String cb_name;
    private String cb_number;
    private String plan_amount;
    private String plan_days;
    private String plan_count;
    private String total_poundage;
    /**
     * Stored as received; only getClose_time formats it.
     */
    private String close_time;
    private String plan_no;
    private String cb_bank_logo;
    private String repayment_success;
    private String status;

    public String getCb_bank() {
        return cb_bank;
    }

    public void setCb_bank(String cb_bank) {
        this.cb_bank = cb_bank;
    }

    public String getCb_name() {
        return cb_name;
    }

    public void setCb_name(String cb_name) {
        this.cb_name = cb_name;
    }

    public String getCb_number() {
        return cb_number;
    }

    public void setCb_number(String cb_number) {
        this.cb_number = cb_number;
    }

    public String getPlan_amount() {
        return plan_amount;
    }

    public void setPlan_amount(String plan_amount) {
        this.plan_amount = plan_amount;
    }

    public String getPlan_days() {
        return plan_days;
    }

    public void setPlan_days(String plan_days) {
        this.plan_days = plan_days;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    public String getTotal_poundage() {
        return total_poundage;
    }

    public void setTotal_poundage(String total_poundage) {
        this.total_poundage = total_poundage;
    }

    /**
     * Returns the result of ToolsText.getTime2SH on the stored value; no getter in this class
     * returns the raw close_time.
     */
    public String getClose_time() {
        return ToolsText.getTime2SH(close_time);
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    public String getCb_bank_logo() {
        return cb_bank_logo;
    }

    public void setCb_bank_logo(String cb_bank_logo) {
        this.cb_bank_logo = cb_bank_logo;
    }

    public String getRepayment_success() {
        return repayment_success;
    }

    public void setRepayment_success(String repayment_success) {
        this.repayment_success = repayment_success;
    }

    /**
     * Passes status through ToolsText.getText instead of returning the field directly, unlike most
     * getters here.
     */
    public String getStatus() {
        return ToolsText.getText(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
