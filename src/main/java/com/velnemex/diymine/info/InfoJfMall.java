/*
 * Groups the data of a jf mall screen: text fields for show_goods, total_jf, surplus_jf and
 * jf_exchange, a QuickBtnsBean with three KWBean slots, and an IntroductionBean with two texts.
 * Every nested object and string starts as null and is filled only through the setters, so readers
 * of nested values need to check each level. All amounts and counts are kept as strings, leaving
 * any numeric parsing to the caller.
 */
package com.velnemex.diymine.info;

public class InfoJfMall {


    /**
     * total_jf :
     * surplus_jf :
     *
     * introduction : {"recharge":"","jf_send":""}
     */

    private String show_goods;
    private String total_jf;
    private String surplus_jf;
    /**
     * Null until set; a chained call such as getQuick_btns().getK5W() throws a
     * NullPointerException if either level is missing.
     */
    private QuickBtnsBean quick_btns;
    private String jf_exchange;
    private IntroductionBean introduction;

    public String getShow_goods() {
        return show_goods;
    }

    public void setShow_goods(String show_goods) {
        this.show_goods = show_goods;
    }

    public String getTotal_jf() {
        return total_jf;
    }

    public void setTotal_jf(String total_jf) {
        this.total_jf = total_jf;
    }

    public String getSurplus_jf() {
        return surplus_jf;
    }

    public void setSurplus_jf(String surplus_jf) {
        this.surplus_jf = surplus_jf;
    }

    public QuickBtnsBean getQuick_btns() {
        return quick_btns;
    }

    public void setQuick_btns(QuickBtnsBean quick_btns) {
        this.quick_btns = quick_btns;
    }

    public String getJf_exchange() {
        return jf_exchange;
    }

    public void setJf_exchange(String jf_exchange) {
        this.jf_exchange = jf_exchange;
    }

    public IntroductionBean getIntroduction() {
        return introduction;
    }

    public void setIntroduction(IntroductionBean introduction) {
        this.introduction = introduction;
    }

    /**
     * Static nested class, so it can be created without an InfoJfMall instance; it holds three
     * independent KWBean slots that may each be null.
     */
    public static class QuickBtnsBean {
        /**
         * title :
         * line_amount :
         * amount :
         * integral :
         * btn_code :
         */

        private KWBean K5W;
        private KWBean K20W;
        private KWBean K50W;

        public KWBean getK5W() {
            return K5W;
        }

        /**
         * The parameter differs from the field only in case (k5W vs K5W), so the bare name on the
         * left assigns the field without needing this.
         */
        public void setK5W(KWBean k5W) {
            K5W = k5W;
        }

        public KWBean getK20W() {
            return K20W;
        }

        public void setK20W(KWBean k20W) {
            K20W = k20W;
        }

        public KWBean getK50W() {
            return K50W;
        }

        public void setK50W(KWBean k50W) {
            K50W = k50W;
        }

        /**
         * One quick button: title, amount, line_amount, integral and btn_code, all kept as raw
         * strings with no validation.
         */
        public static class KWBean {
            private String title;
            private String amount;
            private String integral;
            private String btn_code;
            private String line_amount;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getLine_amount() {
                return line_amount;
            }

            public void setLine_amount(String line_amount) {
                this.line_amount = line_amount;
            }

            public String getBtn_code() {
                return btn_code;
            }

            public void setBtn_code(String btn_code) {
                this.btn_code = btn_code;
            }
        }
    }

    /**
     * Static nested holder for the recharge and jf_send texts; both stay null unless set.
     */
    public static class IntroductionBean {
        /**
         * recharge :
         * jf_send :
         */

        private String recharge;
        private String jf_send;

        public String getRecharge() {
            return recharge;
        }

        public void setRecharge(String recharge) {
            this.recharge = recharge;
        }

        public String getJf_send() {
            return jf_send;
        }

        public void setJf_send(String jf_send) {
            this.jf_send = jf_send;
        }
    }
}
