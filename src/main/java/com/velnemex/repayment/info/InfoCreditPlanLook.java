/*
 * One repayment plan detail entry: amount, plan type, plan time and detail status, all strings
 * with getters only, and no parsing or formatting.
 */
package com.velnemex.repayment.info;

/**
 * 还款计划明细(一条)
 */
public class InfoCreditPlanLook {

    private String amount;
    private String planType;
    private String planTime;
    private String detailStatus;

    public String getAmount() {
        return amount;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getDetailStatus() {
        return detailStatus;
    }
}
