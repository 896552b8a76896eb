/*
 * Holds one page of the income bill as two text totals and two lists. The first list holds filter
 * kinds with a check flag that callers toggle. The second holds bill entries whose direction is
 * given by action_type.
 */
package com.velnemex.info.income;

import java.util.List;

/**
 * One page of the income bill: totals out and in, the kinds to filter by, and the entries.
 */
public class InfoIncomeBill {

    /**
     * The spend and income totals stay as text, so callers parse them before doing any arithmetic.
     */
    private String expend;
    private String income;
    private List<TypesBean> types;
    private List<ListsBean> lists;

    public String getExpend() {
        return expend;
    }

    public String getIncome() {
        return income;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * A filter kind with a numeric id; check is its only field that can change, so the caller
     * keeps track of which kind is chosen.
     */
    public static class TypesBean {
        private int id;
        private String name;
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * action_type "1" is money in.
     */
    public static class ListsBean {
        private String icon;
        private String title;
        private String type_name;
        /**
         * Kept as text, so compare it with equals against the string "1" rather than as a number.
         */
        private String action_type;
        private String amount;
        private String addtime;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getType_name() {
            return type_name;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getAmount() {
            return amount;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
