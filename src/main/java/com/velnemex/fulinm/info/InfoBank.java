/*
 * Serializable holder of a bank's id and display name, filled through its setters, so one instance
 * can travel whole in an Intent extra.
 */
package com.velnemex.fulinm.info;

import java.io.Serializable;

/**
 * Data that FlmBankListActivity, FlmChangeBindCreditActivity works with.
 */
public class InfoBank implements Serializable {

    private String bankId;
    private String bankName;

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
}
