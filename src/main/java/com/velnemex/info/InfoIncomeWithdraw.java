/*
 * Plain holder for one withdrawal record. Apply time, paid time, amount, type and state are stored
 * and returned as raw strings with no parsing or formatting. InfoIncomeDepositDetails keeps the
 * same field names but converts them when read.
 */
package com.velnemex.info;

public class InfoIncomeWithdraw {
    private String applytime;
    private String paidtime;
    private String realamount;
    /**
     * type and state stay strings here, so callers must parse the codes themselves.
     */
    private String type;
    private String state;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealamount() {
        return realamount;
    }

    public void setRealamount(String realamount) {
        this.realamount = realamount;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getPaidtime() {
        return paidtime;
    }

    public void setPaidtime(String paidtime) {
        this.paidtime = paidtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
