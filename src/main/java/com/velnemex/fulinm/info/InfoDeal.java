/*
 * Read-only answer for a trade list: the rows plus a total amount. There are no setters, so only
 * reflective parsing by field name fills it, and any key it does not fill leaves its field null.
 */
package com.velnemex.fulinm.info;

import java.util.List;

/**
 * What FlmDealEnquiryActivity reads from /index.php/rrg/flm/trade_list.
 */
public class InfoDeal {

    /**
     * This stays null rather than empty when the list is not filled, so callers check before
     * iterating.
     */
    private List<ListBean> list;
    /**
     * The total is kept as a String, in whatever form it arrives; any arithmetic or formatting is
     * left to the caller.
     */
    private String total_amount;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * One trade row. Every field, amount and datetime included, is a plain String, so parsing and
     * formatting belong to the screen that shows the row.
     */
    public static class ListBean {

        private String icon;
        private String amount;
        private String title;
        private String datetime;
        private String status;
        private String id;
        private String link;
        private String name;
        private String image;

        public String getIcon() {
            return icon;
        }

        public String getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
