/*
 * Recharge income entry whose time string is parsed on each call by getLong and then formatted as
 * month-day or year with SimpleDateFormat in the device's default time zone; money goes through
 * getMoney, order and type through getText.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyinfoIndexIncomeDetai1lList {

    private String pay_money;
    private String phsbl_money;
    private String channel;
    private String phsbl_order_trade_no;
    private String phsbl_brokerage_type;
    private String phsbl_action_time;

    public String getMoney() {
        return ToolsText.getMoney(phsbl_money);
    }

    /**
     * When the time is missing or not a number, getLong gives 0, so this formats the epoch instead
     * of failing; getYear behaves the same.
     */
    public String getTime() {
        long l = getLong();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Date date = new Date(l);
        return sdf.format(date);
    }

    public String getYear() {
        long l = getLong();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date(l);
        return sdf.format(date);
    }

    // seconds to milliseconds, 0 if the value is not a number
    private long getLong() {
        String timestamp = phsbl_action_time + "000";
        long time = 0;
        try {
            time = Long.valueOf(timestamp);

        } catch (NumberFormatException e) {
        }
        return time;
    }

    public String getOrder() {
        return ToolsText.getText(phsbl_order_trade_no);
    }

    public String getType() {
        return ToolsText.getText(phsbl_brokerage_type);
    }

    /**
     * String concatenation turns a null channel or pay_money into the text null, and pay_money is
     * not passed through getMoney.
     */
    public String getName() {
        return channel + "-" + "充值:￥" + pay_money;
    }

}
