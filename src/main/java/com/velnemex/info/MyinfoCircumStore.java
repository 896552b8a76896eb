/*
 * Describes one store entry: distance, visitor count, address, business hours, phone, id, logo and
 * name. Text getters pass through ClipboardUtils.safeText, while id and visitor count are returned
 * as stored. getTime joins the two hour fields.
 */
package com.velnemex.info;

import com.velnemex.micromall.wannoo.ClipboardUtils;

import java.text.DecimalFormat;

public class MyinfoCircumStore {

    private double distance; //距离
    private String store_visitor_num;
    private String store_address;
    private String store_business_end;
    private String store_business_start;
    private String store_cellphone;
    private String store_id;
    private String store_logo;
    private String store_name;

    /**
     * Uses a km/m threshold of 1. For example, 2.5 gives "2.5km" and 0.3 gives "300m".
     */
    public String getDistance() {
        if (distance >= 1) {
            return new DecimalFormat("#.##").format(distance) + "km";
        } else {
            return new DecimalFormat("#.##").format(distance * 1000) + "m";
        }
    }

    public String getStore_address() {
        return ClipboardUtils.safeText(store_address);
    }

    public String getStore_cellphone() {
        return ClipboardUtils.safeText(store_cellphone);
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

    public String getStore_visitor_num() {
        return store_visitor_num;
    }

    /**
     * The fields are joined directly without safeText, so a missing end time shows as "09:00 -
     * null" through Java string concatenation.
     */
    public String getTime() {
        return store_business_start + " - " + store_business_end;
    }
}
