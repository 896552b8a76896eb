/*
 * Holds a pay type and its label; pay_type is stored as a string, not an int.
 */
package com.velnemex.info;

/**
 * 收款方式(channel/get_paytype_new 的一项)
 */
public class InfoGathering3Item {

    private String pay_type;
    private String word;

    public String getPay_type() {
        return pay_type;
    }

    public String getWord() {
        return word;
    }
}
