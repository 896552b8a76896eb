/*
 * Holds a message's content, its send time as text, and a list of extra strings under parm, all
 * read through getters.
 */
package com.velnemex.info.msg;

import java.util.List;

/**
 * One message about the user's money.
 */
public class InfoRichesMsg {

    private String msg_content;
    private String msg_send_time;
    private List<String> parm;

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_send_time() {
        return msg_send_time;
    }

    public List<String> getParm() {
        return parm;
    }
}
