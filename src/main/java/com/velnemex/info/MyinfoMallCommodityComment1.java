/*
 * Holds the first review of a goods item together with the total review count. The review sits in
 * the inner class commentFirst. Like the outer fields, its fields have no setters, so only
 * reflection can fill them. Its getters mirror MyinfoMallCommodityComment, with two differences:
 * gdc_goods_sku_id also passes through Tools.getText here, and gdc_type and gdc_from are added.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

public class MyinfoMallCommodityComment1 {
    private commentFirst comment_first;
    /**
     * Defaults to 0, while comment_first defaults to null. Callers must null-check
     * getComment_first before reading the review.
     */
    private int comment_num;

    public commentFirst getComment_first() {
        return comment_first;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * MyinfoMallCommodityComment1 instance.
     */
    public class commentFirst {
        private String gdc_id;
        private String gdc_goods_id;
        private String gdc_user_id;
        private String gdc_order_id;
        private String gdc_type;
        private String gdc_from;
        private String gdc_contents;
        private String gdc_create_time;
        private String gdc_isanonymous;
        private String user_nickname;
        private String gdc_goods_sku_id;
        private String user_headimgurl;
        private ArrayList<String> gdc_images;

        public String getGdc_id() {
            return gdc_id;
        }

        public String getGdc_goods_id() {
            return gdc_goods_id;
        }

        public String getGdc_user_id() {
            return gdc_user_id;
        }

        public String getGdc_order_id() {
            return gdc_order_id;
        }

        public String getGdc_type() {
            return gdc_type;
        }

        public String getGdc_from() {
            return gdc_from;
        }

        public String getGdc_contents() {
            return Tools.getText(gdc_contents);
        }

        public String getGdc_create_time() {
            // Formats through Tools.getTime2SH on every call, and the result is not cached.
            return Tools.getTime2SH(gdc_create_time);
        }

        public String getGdc_isanonymous() {
            return gdc_isanonymous;
        }

        public String getUser_nickname() {
            return Tools.getText(user_nickname);
        }

        public String getGdc_goods_sku_id() {
            return Tools.getText(gdc_goods_sku_id);
        }

        public String getUser_headimgurl() {
            return Tools.getText(user_headimgurl);
        }

        public ArrayList<String> getGdc_images() {
            return gdc_images;
        }
    }
}
