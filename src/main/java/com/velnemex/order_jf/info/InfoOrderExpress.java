/*
 * The outer class holds no fields; only the nested DataBean carries data, a context text and a
 * time string per entry.
 */
package com.velnemex.order_jf.info;

/**
 * Data that OrderExpressAdapter works with.
 */
public class InfoOrderExpress {


    public static class DataBean {

        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
