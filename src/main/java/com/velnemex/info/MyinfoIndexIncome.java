/*
 * Holds an income total and three Detail groups. Each getter returns a new empty object when its
 * field is null, so chains such as getPay().getType_stat().getTotal() never hit a null at these
 * levels.
 */
package com.velnemex.info;

import com.velnemex.micromall.wannoo.ClipboardUtils;

import java.util.ArrayList;

public class MyinfoIndexIncome {

    private String total;

    private Detail brokerage;
    private Detail pay;
    private Detail store;

    /**
     * The empty Detail is not stored back, so every call on a null field builds a new one.
     */
    public Detail getBrokerage() {
        return brokerage == null ? new Detail() : brokerage;
    }

    public Detail getPay() {
        return pay == null ? new Detail() : pay;
    }

    public Detail getStore() {
        return store == null ? new Detail() : store;
    }

    public String getTotal() {
        // Uses formatTotal, while the inner getTotal uses formatMoney.
        return ClipboardUtils.formatTotal(total);
    }

    /**
     * An inner non-static class, so each Detail holds a reference to its enclosing income object;
     * the same holds for MyinfoIndexIncomeData.
     */
    public class Detail {

        private MyinfoIndexIncomeData type_stat;
        private ArrayList<MyinfoIndexIncomeList> type_list;

        public ArrayList<MyinfoIndexIncomeList> getType_list() {
            return type_list == null ? new ArrayList<MyinfoIndexIncomeList>() : type_list;
        }

        public MyinfoIndexIncomeData getType_stat() {
            return type_stat == null ? new MyinfoIndexIncomeData() : type_stat;
        }

        public class MyinfoIndexIncomeData {

            private String total;
            private float withdraw;

            public String getTotal() {
                return ClipboardUtils.formatMoney(total);
            }

            public float getWithdraw() {
                return withdraw;
            }
        }
    }
}
