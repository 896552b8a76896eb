/*
 * Holds one card entry for a further card list, with only card number, bank and logo as plain
 * string fields whose getters and setters pass values through unchanged.
 */
package com.velnemex.repayment.info;

public class InfoCreditMoreList {

    private String cb_number;
    private String cb_bank;
    private String cb_bank_logo;

    public String getCb_number() {
        return cb_number;
    }

    public void setCb_number(String cb_number) {
        this.cb_number = cb_number;
    }

    public String getCb_bank() {
        return cb_bank;
    }

    public void setCb_bank(String cb_bank) {
        this.cb_bank = cb_bank;
    }

    public String getCb_bank_logo() {
        return cb_bank_logo;
    }

    public void setCb_bank_logo(String cb_bank_logo) {
        this.cb_bank_logo = cb_bank_logo;
    }
}
