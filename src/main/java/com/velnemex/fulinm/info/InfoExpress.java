/*
 * Read-only shipment answer: address, company, number, status, a tips line and a list of messages.
 * There are no setters, so reflective parsing by field name fills it, and unfilled fields stay
 * null, including the message list.
 */
package com.velnemex.fulinm.info;

import java.util.List;

/**
 * What FlmExpressActivity reads from /index.php/rrg/flm/express.
 */
public class InfoExpress {

    private String exp_address;
    private String exp_company;
    private String exp_number;
    private String exp_statue;
    private String tips;
    /**
     * Each message has its text in context and its time split into t1 and t2. The list may be
     * null, not empty, when no messages were filled.
     */
    private List<ExpMessagesBean> exp_messages;

    public String getExp_address() {
        return exp_address;
    }

    public String getExp_company() {
        return exp_company;
    }

    public String getExp_number() {
        return exp_number;
    }

    public String getExp_statue() {
        return exp_statue;
    }

    public String getTips() {
        return tips;
    }

    public List<ExpMessagesBean> getExp_messages() {
        return exp_messages;
    }

    public static class ExpMessagesBean {

        private TimeBean time;
        private String context;

        public TimeBean getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }

        /**
         * The two parts of a message's time are kept as separate strings; how they are joined is
         * left to the screen.
         */
        public static class TimeBean {

            private String t1;
            private String t2;

            public String getT1() {
                return t1;
            }

            public String getT2() {
                return t2;
            }
        }
    }
}
