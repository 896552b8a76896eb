/*
 * Holds a summary and a list of records as plain strings: a child count, a total amount and a
 * remark at the top level, plus one ListBean per record. Every value stays as the raw text it was
 * set with, because no getter parses, formats or defaults anything, so any field not yet set reads
 * as null.
 */
package com.velnemex.info.income;

import java.util.List;

public class InfoInviteProfit {

    private String child_qty;
    private String total_amount;
    private String remark;
    /**
     * Not initialized here, so getList returns null until setList is called; callers must check
     * before iterating.
     */
    private List<ListBean> list;

    public String getChild_qty() {
        return child_qty;
    }

    public void setChild_qty(String child_qty) {
        this.child_qty = child_qty;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so a record can be created on its own without an enclosing
     * InfoInviteProfit; it carries a money value, a note, an action time and a phone, all as
     * unparsed strings.
     */
    public static class ListBean {

        private String phsbl_money;
        private String phsbl_note;
        private String phsbl_action_time;
        private String phone;

        public String getPhsbl_money() {
            return phsbl_money;
        }

        public void setPhsbl_money(String phsbl_money) {
            this.phsbl_money = phsbl_money;
        }

        public String getPhsbl_note() {
            return phsbl_note;
        }

        public void setPhsbl_note(String phsbl_note) {
            this.phsbl_note = phsbl_note;
        }

        public String getPhsbl_action_time() {
            return phsbl_action_time;
        }

        public void setPhsbl_action_time(String phsbl_action_time) {
            this.phsbl_action_time = phsbl_action_time;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
