/*
 * Holds four text values, read only through getters: the bank name, the card number, the amount
 * that can be withdrawn and a tip.
 */
package com.velnemex.info.income;

/**
 * What the withdrawal screen shows: the bank card, the money that can be withdrawn and a tip.
 */
public class InfoWithdraw {

    private String bank_name;
    private String bank_number;
    private String withdraw;
    private String tips;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getTips() {
        return tips;
    }
}
