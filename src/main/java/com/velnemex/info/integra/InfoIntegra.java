/*
 * Holds two jf totals as text and a list of IntegraItemBean records. Each record has a creation
 * time, an order trade number, a jf value and a remark, all plain strings with no parsing or
 * defaults.
 */
package com.velnemex.info.integra;

import java.util.List;

public class InfoIntegra {

    private String total_jf;
    private String surplus_jf;
    /**
     * Not created lazily, so getList returns null until setList is called.
     */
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

    public List<IntegraItemBean> getList() {
        return list;
    }

    public void setList(List<IntegraItemBean> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing InfoIntegra and must be
     * created through one, as outer.new IntegraItemBean(). Reflective construction must also pass
     * the enclosing instance to the constructor.
     */
    public class IntegraItemBean {

        private String create_time;
        private String order_trade_no;
        private String jf;
        private String remark;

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
