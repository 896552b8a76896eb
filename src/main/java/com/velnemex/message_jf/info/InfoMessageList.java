/*
 * Holds one message and turns its send time, a string of seconds, into two display strings through
 * ToolsTime.
 */
package com.velnemex.message_jf.info;

import com.velnemex.all.wannoo.ToolsTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条消息：发送时间（秒）、内容、附带链接
 */
public class InfoMessageList {

    private String msg_send_time;
    private String msg_content;
    private List<String> link;

    public String getTime0() {
        return ToolsTime.getTime2Day(msg_send_time);
    }

    public String getTime1() {
        return ToolsTime.getTime2SH(msg_send_time);
    }

    public String getContent() {
        return msg_content;
    }

    public List<String> getLink() {
        // A missing link list becomes a new empty list on each call. Callers can loop over it
        // without a null check, but anything added to it is not kept.
        return null == link ? new ArrayList<String>() : link;
    }
}
