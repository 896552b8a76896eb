/*
 * Holds one order message as plain fields with no logic: each setter stores its argument and each
 * getter returns it unchanged. Field names are in snake_case, so a reflection-based JSON mapper
 * such as the Gson used elsewhere in this code can bind same-named keys without annotations. The
 * fields come in two groups, message data first and then button, jump_code, jump_url and parm.
 * Nothing ties the groups together in code, so any of them may stay null.
 */
package com.velnemex.info.msg;

import java.util.List;

/**
 * 订单信息表
 */

public class InfoOrderMsg {

    private String msg_content;
    private String msg_order_id;
    private String msg_cashout_id;
    private String msg_cashout_type;
    private String msg_dtype;
    /**
     * The send time is kept as a string, so sorting or formatting it means parsing it first.
     */
    private String msg_send_time;
    private String order_no;
    private String remark;

    private String button;
    private String jump_code;
    private String jump_url;
    /**
     * The only non-string field; a null list and an empty list stay distinct here.
     */
    private List<String> parm;

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_order_id() {
        return msg_order_id;
    }

    public void setMsg_order_id(String msg_order_id) {
        this.msg_order_id = msg_order_id;
    }

    public String getMsg_cashout_id() {
        return msg_cashout_id;
    }

    public void setMsg_cashout_id(String msg_cashout_id) {
        this.msg_cashout_id = msg_cashout_id;
    }

    public String getMsg_cashout_type() {
        return msg_cashout_type;
    }

    public void setMsg_cashout_type(String msg_cashout_type) {
        this.msg_cashout_type = msg_cashout_type;
    }

    public String getMsg_dtype() {
        return msg_dtype;
    }

    public void setMsg_dtype(String msg_dtype) {
        this.msg_dtype = msg_dtype;
    }

    public String getMsg_send_time() {
        return msg_send_time;
    }

    public void setMsg_send_time(String msg_send_time) {
        this.msg_send_time = msg_send_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getJump_code() {
        return jump_code;
    }

    public void setJump_code(String jump_code) {
        this.jump_code = jump_code;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    /**
     * Returns the stored list object itself, so changes made through it also show up in this bean.
     */
    public List<String> getParm() {
        return parm;
    }

    public void setParm(List<String> parm) {
        this.parm = parm;
    }
}
