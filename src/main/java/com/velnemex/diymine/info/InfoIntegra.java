/*
 * Carries two jf totals as text plus a list of IntegraItemBean records, each with a creation time,
 * an order trade number, a remark and a jf amount, all stored as strings.
 */
package com.velnemex.diymine.info;

import java.util.List;

public class InfoIntegra {

    /**
     * total_jf :
     * surplus_jf :
     * list : []
     * create_time :
     * order_trade_no :
     * remark :
     */

    private String total_jf;
    private String surplus_jf;
    private List<IntegraItemBean> list;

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

    /**
     * Returns null until setList has been called; no default list is created here.
     */
    public List<IntegraItemBean> getList() {
        return list;
    }

    public void setList(List<IntegraItemBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing InfoIntegra and
     * must be created through one, e.g. outer.new IntegraItemBean().
     */
    public class IntegraItemBean {
        private String create_time;
        private String order_trade_no;
        private String remark;
        private String jf;

        public String getJf() {
            return jf;
        }

        public void setJf(String jf) {
            this.jf = jf;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOrder_trade_no() {
            return order_trade_no;
        }

        public void setOrder_trade_no(String order_trade_no) {
            this.order_trade_no = order_trade_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
