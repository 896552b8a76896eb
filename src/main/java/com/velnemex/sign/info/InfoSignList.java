/*
 * Holds a list of item records. Each record is a set of string fields plus a float percentage and
 * a list of tags, exposed through plain getters and setters with no checks or conversion.
 */
package com.velnemex.sign.info;

import java.util.List;

public class InfoSignList {

    /**
     * May be null until set; getGlist returns the stored reference itself, so a caller that
     * changes the returned list changes this object's list.
     */
    private List<GlistBean> glist;

    public List<GlistBean> getGlist() {
        return glist;
    }

    public void setGlist(List<GlistBean> glist) {
        this.glist = glist;
    }

    /**
     * One item record, static so it can be created without an enclosing InfoSignList. Prices,
     * credit and counts are strings, so any arithmetic needs parsing by the caller.
     */
    public static class GlistBean {
        private String dbgd_id;
        private String dbgd_name;
        private String dbgd_tbimage;
        private String dbgd_price;
        private String credit;
        private String dbgd_num;
        /**
         * The only numeric field; it stays 0 when never set.
         */
        private float percentage;
        private String price;
        /**
         * May be null; an unset tag list is not replaced by an empty one.
         */
        private List<String> tags;

        public String getDbgd_id() {
            return dbgd_id;
        }

        public void setDbgd_id(String dbgd_id) {
            this.dbgd_id = dbgd_id;
        }

        public String getDbgd_name() {
            return dbgd_name;
        }

        public void setDbgd_name(String dbgd_name) {
            this.dbgd_name = dbgd_name;
        }

        public String getDbgd_tbimage() {
            return dbgd_tbimage;
        }

        public void setDbgd_tbimage(String dbgd_tbimage) {
            this.dbgd_tbimage = dbgd_tbimage;
        }

        public String getDbgd_price() {
            return dbgd_price;
        }

        public void setDbgd_price(String dbgd_price) {
            this.dbgd_price = dbgd_price;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getDbgd_num() {
            return dbgd_num;
        }

        public void setDbgd_num(String dbgd_num) {
            this.dbgd_num = dbgd_num;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
