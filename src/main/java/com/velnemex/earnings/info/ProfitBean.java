/*
 * Read-only profit block; UseCardFragment2 shows months, withdraw and desc as given text and
 * follows jump_url when the block is tapped, while title is not read there.
 */
package com.velnemex.earnings.info;

/**
 * The profit block of the earnings index (index/vjp): this month's profit and what can be withdrawn.
 */
public class ProfitBean {

    private String title;
    private String desc;
    private String months;
    private String withdraw;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getMonths() {
        return months;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getJump_url() {
        return jump_url;
    }
}
