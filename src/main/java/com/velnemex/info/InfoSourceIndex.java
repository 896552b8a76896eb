/*
 * Groups the nested types of the supply home; the outer class has no fields and serves only as a
 * namespace. GoodsSectionsBean nests three section types, and each section type holds its own
 * goods type. GoodsBean and GoodsBeanX have the same six fields, while GoodsBeanXX drops
 * sellers_count and adds dbgd_old_price, so code must pick the right class for each section.
 */
package com.velnemex.info;

/**
 * The supply home: banners, categories and the goods sections.
 */
public class InfoSourceIndex {

    /**
     * Holds a banner picture url and a link string; both default to null.
     */
    public static class BannersBean {
        private String url;
        private String link;

        public String getUrl() {
            return url;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Holds a category's cid, ctype, title and url, each declared just before its getter.
     */
    public static class CategoriesBean {
        private String cid;

        public String getCid() {
            return cid;
        }
        private String ctype;

        public String getCtype() {
            return ctype;
        }
        private String title;

        public String getTitle() {
            return title;
        }
        private String url;

        public String getUrl() {
            return url;
        }

    }

    /**
     * Has no fields of its own; its three nested classes are empty wrappers around their goods
     * types.
     */
    public static class GoodsSectionsBean {

        /**
         * Has no fields; it only encloses GoodsBean.
         */
        public static class SellersCountBean {
            /**
             * Six strings for each goods item. brokerage, dbgd_price and sellers_count are stored
             * as text, so callers must parse them before any arithmetic.
             */
            public static class GoodsBean {
                private String brokerage;

                public String getBrokerage() {
                    return brokerage;
                }
                private String dbgd_id;

                public String getDbgd_id() {
                    return dbgd_id;
                }
                private String dbgd_name;

                public String getDbgd_name() {
                    return dbgd_name;
                }
                private String dbgd_price;

                public String getDbgd_price() {
                    return dbgd_price;
                }
                private String dbgd_tbimage;

                public String getDbgd_tbimage() {
                    return dbgd_tbimage;
                }
                private String sellers_count;

                public String getSellers_count() {
                    return sellers_count;
                }

            }
        }

        /**
         * Has no fields; it only encloses GoodsBeanX.
         */
        public static class NewBean {
            /**
             * Matches GoodsBean field for field but is a separate type, so an instance of one
             * cannot be used where the other is expected.
             */
            public static class GoodsBeanX {
                private String brokerage;

                public String getBrokerage() {
                    return brokerage;
                }
                private String dbgd_id;

                public String getDbgd_id() {
                    return dbgd_id;
                }
                private String dbgd_name;

                public String getDbgd_name() {
                    return dbgd_name;
                }
                private String dbgd_price;

                public String getDbgd_price() {
                    return dbgd_price;
                }
                private String dbgd_tbimage;

                public String getDbgd_tbimage() {
                    return dbgd_tbimage;
                }
                private String sellers_count;

                public String getSellers_count() {
                    return sellers_count;
                }



            }
        }

        /**
         * Has no fields; it only encloses GoodsBeanXX.
         */
        public static class BrokerageBean {
            /**
             * Like GoodsBean, but without sellers_count and with dbgd_old_price added.
             */
            public static class GoodsBeanXX {
                private String brokerage;

                public String getBrokerage() {
                    return brokerage;
                }
                private String dbgd_id;

                public String getDbgd_id() {
                    return dbgd_id;
                }
                private String dbgd_name;

                public String getDbgd_name() {
                    return dbgd_name;
                }
                private String dbgd_price;

                public String getDbgd_price() {
                    return dbgd_price;
                }
                private String dbgd_tbimage;

                public String getDbgd_tbimage() {
                    return dbgd_tbimage;
                }


                /**
                 * Kept as a string like dbgd_price, so comparing the two prices means the caller
                 * must parse both first.
                 */
                private String dbgd_old_price;

                public String getDbgd_old_price() {
                    return dbgd_old_price;
                }

            }
        }
    }
}
