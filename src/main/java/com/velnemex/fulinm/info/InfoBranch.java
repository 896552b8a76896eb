/*
 * Serializable holder of a bank's id, name and icon, filled through setters, so one instance can
 * travel whole in an Intent extra.
 */
package com.velnemex.fulinm.info;

import java.io.Serializable;

/**
 * Data that FlmBranchListActivity, FlmChangeBindCreditActivity works with.
 */
public class InfoBranch implements Serializable {

    private String bankId;
    private String bankName;
    /**
     * This field can be written through setBankIcon but has no getter here.
     */
    private String bankIcon;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }
}
