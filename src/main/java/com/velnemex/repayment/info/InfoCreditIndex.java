/*
 * Holds the card home page reply: a list of banner strings and one InfoCreditIndexList card entry.
 */
package com.velnemex.repayment.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信用卡主页
 */

public class InfoCreditIndex {

    private List<String> banner;
    private InfoCreditIndexList credit_list;

    public List<String> getBanner() {
        // Replaces a null banner with a new empty list kept in the field, so callers never get
        // null and later calls return that same list.
        if (banner == null) {
            banner = new ArrayList<>();
        }
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public InfoCreditIndexList getCredit_list() {
        return credit_list;
    }

    public void setCredit_list(InfoCreditIndexList credit_list) {
        this.credit_list = credit_list;
    }
}
