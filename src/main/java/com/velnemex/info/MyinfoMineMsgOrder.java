/*
 * Holds one system message about an order, formatting the send time with Tools.getTime2SH and text
 * through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.ArrayList;

/**
 *
 * 系统消息 订单字段
 *
 */

public class MyinfoMineMsgOrder {

    private String icon, msg_order_id, msg_send_time, msg_content;
    private ArrayList<String> parm;

    public String getIcon() {
        return icon;
    }


    public String getMsg_send_time() {
        return Tools.getTime2SH(msg_send_time);
    }

    public String getMsg_content() {
        return Tools.getText(msg_content);
    }

    public String getOrderId() {
        return Tools.getText(msg_order_id);
    }

    public ArrayList<String> getParm() {
        // A missing list yields a fresh empty list, so callers can iterate without a null check,
        // but anything added to it is not kept.
        if (parm == null) {
            return new ArrayList<>();
        }
        return parm;
    }

}
