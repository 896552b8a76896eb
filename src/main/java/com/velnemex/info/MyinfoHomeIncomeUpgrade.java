/*
 * Upgrade income summary: totals pass through ToolsText.getInt0, and the list stays a raw
 * JsonArray whose elements the inner List class can format.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;

public class MyinfoHomeIncomeUpgrade {

    private String totalMoney;
    private String totalProfit;
    private JsonArray list;

    public String getTotalMoney() {
        return ToolsText.getInt0(totalMoney);
    }

    public String getTotalProfit() {
        return ToolsText.getInt0(totalProfit);
    }

    /**
     * Creates the empty array on the first call and stores it, so later calls return that same
     * instance, changes to it persist, and the result is never null.
     */
    public JsonArray getList() {
        if (list == null) {
            list = new JsonArray();
        }
        return list;
    }

    /**
     * Hides java.util.List within this class; status is returned as the raw int with no label
     * mapping, while all three money fields use getMoney.
     */
    public class List {

        private String name;
        private String phone;
        private long time;
        private String tradenum;
        private String paymoney;
        private String broke;
        private String profit;
        private int status;

        public String getName() {
            return ToolsText.getText(name);
        }

        public String getPhone() {
            return ToolsText.getText(phone);
        }

        public String getTime() {
            return ToolsTime.getTime2SH(time);
        }

        public String getTradenum() {
            return ToolsText.getText(tradenum);
        }

        public int getStatus() {
            return status;
        }

        public String getPaymoney() {
            return ToolsText.getMoney(paymoney);
        }

        public String getBroke() {
            return ToolsText.getMoney(broke);
        }

        public String getProfit() {
            return ToolsText.getMoney(profit);
        }

    }

}
