/*
 * Wraps one page of income records as a single list. Each record carries a title, an icon, a gross
 * and a real amount, a time, and a state code with its text.
 */
package com.velnemex.info.income;

import java.util.List;

/**
 * One page of the income records.
 */
public class InfoIncomeList {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String title;
        private String icon;
        private String amount;
        /**
         * realamount sits beside amount as a second figure; both are text, so the caller computes
         * any difference between them.
         */
        private String realamount;
        private String addtime;
        /**
         * state is the code to branch on, and state_desc is its ready-made display text.
         */
        private String state;
        private String state_desc;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getAmount() {
            return amount;
        }

        public String getRealamount() {
            return realamount;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getState() {
            return state;
        }

        public String getState_desc() {
            return state_desc;
        }
    }
}
