/*
 * Describes one shop entry. It holds a distance formatted for display, a string list, address,
 * coupon flag, id, logo and name, plus isShowAll, the only field with a setter. Address, logo and
 * name pass through ClipboardUtils.safeText, while id and list are returned as stored.
 */
package com.velnemex.info;

import com.velnemex.micromall.wannoo.ClipboardUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyinfoCircumShop {

    private double distance;
    private ArrayList<String> scp_list;
    private String store_address;
    private int store_coupon;
    private String store_id;
    private String store_logo;
    private String store_name;
    private boolean isShowAll;

    /**
     * Values of 1 or more are shown in km, and anything smaller is multiplied by 1000 and shown in
     * m. For example, 1.234 gives "1.23km" and 0.4567 gives "456.7m".
     */
    public String getDistance() {
        if (distance >= 1) {
            return new DecimalFormat("#.##").format(distance) + "km";
        } else {
            return new DecimalFormat("#.##").format(distance * 1000) + "m";
        }
    }

    public ArrayList<String> getScp_list() {
        return scp_list;
    }

    public String getStore_address() {
        return ClipboardUtils.safeText(store_address);
    }

    /**
     * Only a value of exactly 1 counts as true.
     */
    public boolean getStore_coupon() {
        return store_coupon == 1;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_logo() {
        return ClipboardUtils.safeText(store_logo);
    }

    public String getStore_name() {
        return ClipboardUtils.safeText(store_name);
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }
}
