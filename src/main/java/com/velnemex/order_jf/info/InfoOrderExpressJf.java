/*
 * Shipment tracking reply: courier name, logistic code, a state string and a list of traces, each
 * holding an accept time and station text. The list keeps whatever order it was filled in, since
 * nothing here sorts it. It is null when absent.
 */
package com.velnemex.order_jf.info;

import java.util.List;

/**
 * What OrderExpressActivity reads from /Api/order/express.
 */
public class InfoOrderExpressJf {

    private String logisticCode;
    private String express_name;
    private String state;
    private List<TracesBean> traces;

    public String getLogisticCode() {
        return logisticCode;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getState() {
        return state;
    }

    public List<TracesBean> getTraces() {
        return traces;
    }

    public static class TracesBean {

        private String acceptStation;
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }
    }
}
