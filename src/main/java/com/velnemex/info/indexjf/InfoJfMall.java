/*
 * Models a response with two jf totals, a jf_exchange value and a show_goods value, all as text,
 * plus two nested groups. QuickBtnsBean holds three KWBean entries of the same shape, and
 * IntroductionBean holds two text fields. No getter converts, validates or defaults anything. Each
 * field, nested objects included, reads back exactly as set and is null until its setter runs. The
 * nested classes are static, so they can be built on their own and then attached with
 * setQuick_btns or setIntroduction.
 */
package com.velnemex.info.indexjf;

public class InfoJfMall {

    /**
     * total_jf and surplus_jf are separate strings, and nothing in this class relates or checks
     * one against the other.
     */
    private String total_jf;
    private String surplus_jf;
    private QuickBtnsBean quick_btns;
    private String jf_exchange;
    private IntroductionBean introduction;
    /**
     * Stored and returned as text, unlike the price flags in InfoIndex that are turned into
     * booleans, so callers must interpret the string themselves.
     */
    private String show_goods;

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

    public String getShow_goods() {
        return show_goods;
    }

    public void setShow_goods(String show_goods) {
        this.show_goods = show_goods;
    }

    /**
     * Three fixed slots rather than a list. Adding another entry therefore needs a new field with
     * its own getter and setter, and each slot may be null independently of the others.
     */
    public static class QuickBtnsBean {

        private KWBean K5W;
        private KWBean K20W;
        private KWBean K50W;

        public KWBean getK5W() {
            return K5W;
        }

        public void setK5W(KWBean K5W) {
            this.K5W = K5W;
        }

        public KWBean getK20W() {
            return K20W;
        }

        public void setK20W(KWBean K20W) {
            this.K20W = K20W;
        }

        public KWBean getK50W() {
            return K50W;
        }

        public void setK50W(KWBean K50W) {
            this.K50W = K50W;
        }

        /**
         * Holds one entry's values, all plain strings: btn_code, title, integral, amount and
         * line_amount. No arithmetic here ties amount to line_amount or integral.
         */
        public static class KWBean {
            private String btn_code;
            private String title;
            private String integral;
            private String amount;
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
     * Two independent text fields, recharge and jf_send, with no defaults.
     */
    public static class IntroductionBean {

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
