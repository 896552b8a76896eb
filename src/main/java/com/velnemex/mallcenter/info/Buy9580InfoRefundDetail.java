/*
 * Holds a refund's detail: a status title and body, status lines, the last replier and their
 * image, the supplier's name and phone, and a list of buttons. Every getter returns its field
 * unchanged, so a missing list stays null.
 */
package com.velnemex.mallcenter.info;

import java.util.List;

/**
 * 退款明细
 */
public class Buy9580InfoRefundDetail {

    private String status_title;
    private String status_body;
    /**
     * One String per line, the element type that Buy9580RefundDetailAdapter shows.
     */
    private List<String> status_details;
    private String last_replier;
    private String last_replier_img;
    private String supplier_name;
    private String supplier_phone;
    private List<BtnsBean> btns;

    public String getStatus_title() {
        return status_title;
    }

    public String getStatus_body() {
        return status_body;
    }

    public List<String> getStatus_details() {
        return status_details;
    }

    public String getLast_replier() {
        return last_replier;
    }

    public String getLast_replier_img() {
        return last_replier_img;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public List<BtnsBean> getBtns() {
        return btns;
    }

    /**
     * Pairs a button's label with its link, both kept as plain strings.
     */
    public static class BtnsBean {
        private String btnname;
        private String btnlink;

        public String getBtnname() {
            return btnname;
        }

        public String getBtnlink() {
            return btnlink;
        }
    }
}
