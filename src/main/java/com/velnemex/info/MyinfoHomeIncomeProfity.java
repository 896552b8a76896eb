/*
 * Holds totals as raw strings plus a raw JsonArray list; the inner List class formats one element,
 * with amount and profit through ToolsText.getMoney.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.base.tools.ToolsText;

public class MyinfoHomeIncomeProfity {

    private String totalMoney;
    private JsonArray list;

    public String getTotalMoney() {
        return totalMoney;
    }

    public JsonArray getList() {
        return list;
    }

    /**
     * Named List, so inside this class it hides java.util.List; non-static, so it needs an
     * enclosing instance.
     */
    public class List {

        private String name;
        private String phone;
        private int level;
        private String amount;
        private String profit;

        public String getName() {
            return ToolsText.getText(name);
        }

        public String getPhone() {
            return ToolsText.getText(phone);
        }

        public int getLevel() {
            return level;
        }

        public String getAmount() {
            return ToolsText.getMoney(amount);
        }

        public String getProfit() {
            return ToolsText.getMoney(profit);
        }

    }

    /**
     * Returned unformatted, unlike the per-element profit in List.
     */
    private String totalProfit;

    public String getTotalProfit() {
        return totalProfit;
    }

}
