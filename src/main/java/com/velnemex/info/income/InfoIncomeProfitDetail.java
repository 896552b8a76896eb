/*
 * Holds one page for a single kind of profit: three totals as text and a list of entries. Each
 * entry has an icon, a name, an amount and a time.
 */
package com.velnemex.info.income;

import java.util.List;

/**
 * One page of a kind of profit: this month's, all-time and searched totals, and the entries.
 */
public class InfoIncomeProfitDetail {

    private String i_month;
    private String i_total;
    /**
     * The searched total is kept apart from the monthly and all-time totals; all three stay as
     * unparsed text.
     */
    private String i_search;
    private List<ListsBean> lists;

    public String getI_month() {
        return i_month;
    }

    public String getI_total() {
        return i_total;
    }

    public String getI_search() {
        return i_search;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * Other classes in this package also have a nested class named ListsBean, so refer to this one
     * through InfoIncomeProfitDetail.
     */
    public static class ListsBean {
        private String icon;
        private String name;
        private String amount;
        private String addtime;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
