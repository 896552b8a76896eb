/*
 * Holds one credit card management result: a single UserBankBean and a list of CreditListBean
 * entries, each reached only through plain getters and setters with no checks. The two nested
 * beans share bank_name, bank_color_bg, bank_icon and card_type. UserBankBean adds usbk_number,
 * while CreditListBean adds cb_id and cb_number.
 */
package com.velnemex.info.credit;

import java.util.List;

public class InfoCreditManage {

    /**
     * A single object, not a list; it is null until setUser_bank is called.
     */
    private UserBankBean user_bank;

    /**
     * Stored and returned by reference, so edits to the returned list change this object's state.
     */
    private List<CreditListBean> credit_list;

    public UserBankBean getUser_bank() {
        return user_bank;
    }

    public void setUser_bank(UserBankBean user_bank) {
        this.user_bank = user_bank;
    }

    public List<CreditListBean> getCredit_list() {
        return credit_list;
    }

    public void setCredit_list(List<CreditListBean> credit_list) {
        this.credit_list = credit_list;
    }

    /**
     * No toString override here, so printing one shows only the class name and hash code from
     * Object.
     */
    public static class UserBankBean {
        private String bank_name;
        private String usbk_number;
        private String bank_color_bg;
        private String bank_icon;
        private String card_type;

        public String getUsbk_number() {
            return usbk_number;
        }

        public void setUsbk_number(String usbk_number) {
            this.usbk_number = usbk_number;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_color_bg() {
            return bank_color_bg;
        }

        public void setBank_color_bg(String bank_color_bg) {
            this.bank_color_bg = bank_color_bg;
        }

        public String getBank_icon() {
            return bank_icon;
        }

        public void setBank_icon(String bank_icon) {
            this.bank_icon = bank_icon;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }
    }

    /**
     * Entries of credit_list. No equals or hashCode is defined, so two entries with the same cb_id
     * are still distinct objects in any set or map lookup.
     */
    public static class CreditListBean {
        private String cb_id;
        private String cb_number;
        private String bank_name;
        private String bank_color_bg;
        private String bank_icon;
        /**
         * A plain string; no set of allowed values is checked anywhere in this class.
         */
        private String card_type;

        public String getCb_id() {
            return cb_id;
        }

        public void setCb_id(String cb_id) {
            this.cb_id = cb_id;
        }

        public String getCb_number() {
            return cb_number;
        }

        public void setCb_number(String cb_number) {
            this.cb_number = cb_number;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_color_bg() {
            return bank_color_bg;
        }

        public void setBank_color_bg(String bank_color_bg) {
            this.bank_color_bg = bank_color_bg;
        }

        public String getBank_icon() {
            return bank_icon;
        }

        public void setBank_icon(String bank_icon) {
            this.bank_icon = bank_icon;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }
    }
}
