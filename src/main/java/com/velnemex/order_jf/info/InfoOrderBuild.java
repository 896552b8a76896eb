/*
 * Plain holder for an order being built: its serial, name, pay amount and method as strings plus a
 * list of payment ways, read and written only through getters and setters with no checks or
 * conversion.
 */
package com.velnemex.order_jf.info;

import com.velnemex.info.indexjf.InfoPayway;

import java.util.List;

public class InfoOrderBuild {

    private String order_sn;
    private String order_name;
    /**
     * Kept as text; nothing here parses or validates it as a number.
     */
    private String pay_amount;
    private String method;
    private List<InfoPayway> payway;

    public List<InfoPayway> getPayway() {
        return payway;
    }

    public void setPayway(List<InfoPayway> payway) {
        this.payway = payway;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
