/*
 * Read-only income record. Amounts go through formatMoney, the time text goes through
 * formatDateTimeText, and the type code becomes an arrival label.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeIncomeGatheringDetails {

    private String orderno;
    private String name;
    private String to;

    private String money;
    private String real_money;

    private int type;

    private String time;

    public String getOrderno() {
        return ImageOptions.checkString(orderno);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getTo() {
        return ImageOptions.checkString(to);
    }

    public String getMoney() {
        // Both money fields share formatMoney, so the real amount is shown in the same form as the
        // amount.
        return ImageOptions.formatMoney(money);
    }

    public String getReal_money() {
        return ImageOptions.formatMoney(real_money);
    }

    public String getType() {
        // Only type 0 gives 当日到账. Every other value, such as 1 or -1, gives 次日到账.
        return type == 0 ? "当日到账" : "次日到账";
    }

    public String getTime() {
        // time is stored as text here, so the text formatter is used rather than a long-based one.
        return ImageOptions.formatDateTimeText(time);
    }
}
