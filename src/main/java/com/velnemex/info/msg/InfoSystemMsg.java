/*
 * Holds a system or notice message as three strings and a list, a subset of InfoOrderMsg's fields
 * under the same snake_case names; the accessors only store and return.
 */
package com.velnemex.info.msg;

import java.util.List;

/**
 * 系统、公告信息bean类
 */
public class InfoSystemMsg {

    private String msg_content;
    private String msg_order_id;
    private String msg_send_time;

    /**
     * Stored by reference; the getter hands back the same list that was set.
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

    public String getMsg_send_time() {
        return msg_send_time;
    }

    public void setMsg_send_time(String msg_send_time) {
        this.msg_send_time = msg_send_time;
    }

    public List<String> getParm() {
        return parm;
    }

    public void setParm(List<String> parm) {
        this.parm = parm;
    }
}
