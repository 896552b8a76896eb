/*
 * Read-only bean with no setters, so its fields are filled from outside only by reflection, such
 * as JSON parsing by field name. Any field left unfilled stays null.
 */
package com.velnemex.fulinm.info;

/**
 * What FlmMyCreditCardActivity reads from /index.php/rrg/flm/cardinfo.
 */
public class InfoCard {

    private String bank_icon;
    private String bank_bg;
    private String card_number;
    private String bank_name;

    public String getBank_icon() {
        return bank_icon;
    }

    public String getBank_bg() {
        return bank_bg;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getBank_name() {
        return bank_name;
    }
}
