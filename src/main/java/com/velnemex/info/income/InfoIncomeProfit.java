/*
 * Gathers the profit summary: the money that can be withdrawn and three period totals, all as
 * text. It also holds a list of items, one per kind of profit, each with a numeric type, a name,
 * an icon and an amount.
 */
package com.velnemex.info.income;

import java.util.List;

/**
 * The profit summary: money to withdraw, today's, yesterday's and this month's totals, and one
 * item a kind of profit.
 */
public class InfoIncomeProfit {

    private String withdraw;
    private String t_total;
    private String y_total;
    private String m_total;
    /**
     * Nothing here fills this list, so it is null unless a value is supplied.
     */
    private List<ProfitItemsBean> profit_items;

    public String getWithdraw() {
        return withdraw;
    }

    public String getT_total() {
        return t_total;
    }

    public String getY_total() {
        return y_total;
    }

    public String getM_total() {
        return m_total;
    }

    public List<ProfitItemsBean> getProfit_items() {
        return profit_items;
    }

    public static class ProfitItemsBean {
        /**
         * type is the item's only numeric field, so it is the one to switch on or pass on as a key
         * for the kind.
         */
        private int type;
        private String name;
        private String icon;
        private String amount;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getAmount() {
            return amount;
        }
    }
}
