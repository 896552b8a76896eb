/*
 * Sign-in page reply: whether today is signed, a count string, a list of days and a list of
 * content blocks. Each DaysBean gives a day label, a point string and gift and signed flags. Each
 * BlocksBean has a name, a subname, an optional more link and goods items with price, credit,
 * tags, num and a link. All fields have getters only.
 */
package com.velnemex.sign.info;

import java.util.List;

/**
 * What SignMallActivity reads from /Api/user/sign.
 */
public class InfoSign {

    /**
     * This flag and each DaysBean.signed are separate values; nothing here keeps them in
     * agreement.
     */
    private boolean signed;
    /**
     * A string, not an int, so it must be parsed before any arithmetic.
     */
    private String count;
    private List<DaysBean> days;
    private List<BlocksBean> blocks;

    public boolean isSigned() {
        return signed;
    }

    public String getCount() {
        return count;
    }

    public List<DaysBean> getDays() {
        return days;
    }

    public List<BlocksBean> getBlocks() {
        return blocks;
    }

    public static class BlocksBean {

        private List<ContentBean> content;
        private String block_name;
        private String block_subname;
        /**
         * Null when the block carries no more link; its link_type, link_url and show_page strings
         * are left to the reader to interpret.
         */
        private MoreBean more;

        public List<ContentBean> getContent() {
            return content;
        }

        public String getBlock_name() {
            return block_name;
        }

        public String getBlock_subname() {
            return block_subname;
        }

        public MoreBean getMore() {
            return more;
        }

        public static class ContentBean {

            /**
             * An int, so a missing value and a real 0 both read as 0.
             */
            private int percentage;
            private List<String> tags;
            private String price;
            private String credit;
            private String goods_name;
            private String num;
            private String tbimage;
            private String link_url;

            public int getPercentage() {
                return percentage;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getPrice() {
                return price;
            }

            public String getCredit() {
                return credit;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getNum() {
                return num;
            }

            public String getTbimage() {
                return tbimage;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        public static class MoreBean {

            private String link_type;
            private String link_url;
            private String show_page;

            public String getLink_type() {
                return link_type;
            }

            public String getLink_url() {
                return link_url;
            }

            public String getShow_page() {
                return show_page;
            }
        }
    }

    public static class DaysBean {

        private String day;
        private String point;
        /**
         * Booleans, so absent values read as false.
         */
        private boolean gift;
        private boolean signed;

        public String getDay() {
            return day;
        }

        public String getPoint() {
            return point;
        }

        public boolean isGift() {
            return gift;
        }

        public boolean isSigned() {
            return signed;
        }
    }
}
