/*
 * Groups the member page's data into nested holders: a head with images and three coloured texts,
 * a body with a title, a detail and items, and a footer with a title and subtitle. The outer class
 * has no fields of its own, so code refers to the nested classes directly, such as
 * MemberNewInfo.BodyBean. No class here has setters or constructors. Values arrive only through
 * the fields, and every getter returns its field as stored, nulls included.
 */
package com.velnemex.member_new.info;

import java.util.List;

/**
 * Data that AdapterMemberBoby, AdapterMemberFooter works with.
 */
public class MemberNewInfo {


    public static class BodyBean {

        private String detail;
        private String title;
        private List<ItemsBean> items;

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String img;
            private String title;
            /**
             * An item can have several description lines, kept as a list of strings.
             */
            private List<String> desc;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getDesc() {
                return desc;
            }
        }
    }

    public static class FooterBean {

        private String title;
        private String sub_title;

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        /**
         * Each entry holds a day count, a title, a status int and a progress holder.
         */
        public static class ItemsBeanX {

            private int days;
            private String title;
            private ProgressBean progress;
            /**
             * Kept as a raw int; nothing in this class maps it to a meaning.
             */
            private int status;

            public int getDays() {
                return days;
            }

            public String getTitle() {
                return title;
            }

            public ProgressBean getProgress() {
                return progress;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Holds a name and the ints invited, total and bar exactly as they were received;
             * nothing is computed here.
             */
            public static class ProgressBean {

                private String name;
                private int invited;
                private int total;
                private int bar;

                public String getName() {
                    return name;
                }

                public int getInvited() {
                    return invited;
                }

                public int getTotal() {
                    return total;
                }

                public int getBar() {
                    return bar;
                }
            }
        }
    }

    public static class HeadBean {

        private ImgBean img;
        private DescBean desc;

        public ImgBean getImg() {
            return img;
        }

        public DescBean getDesc() {
            return desc;
        }

        /**
         * Holds three texts, title, title_d and title_r, each with its own colour string. The
         * three classes have the same shape but are separate types, so one cannot be passed where
         * another is expected.
         */
        public static class DescBean {

            private TitleBean title;
            private TitleDBean title_d;
            private TitleRBean title_r;

            public TitleBean getTitle() {
                return title;
            }

            public TitleDBean getTitle_d() {
                return title_d;
            }

            public TitleRBean getTitle_r() {
                return title_r;
            }

            public static class TitleBean {

                private String text;
                /**
                 * The colour is a String, so turning it into a colour value happens wherever it is
                 * read.
                 */
                private String color;

                public String getText() {
                    return text;
                }

                public String getColor() {
                    return color;
                }
            }

            public static class TitleDBean {

                private String text;
                private String color;

                public String getText() {
                    return text;
                }

                public String getColor() {
                    return color;
                }
            }

            public static class TitleRBean {

                private String text;
                private String color;

                public String getText() {
                    return text;
                }

                public String getColor() {
                    return color;
                }
            }
        }

        /**
         * Holds three image addresses: icon_l, icon_r and bg.
         */
        public static class ImgBean {

            private String icon_l;
            private String icon_r;
            private String bg;

            public String getIcon_l() {
                return icon_l;
            }

            public String getIcon_r() {
                return icon_r;
            }

            public String getBg() {
                return bg;
            }
        }
    }
}
