/*
 * Message summary entry. Its getters turn missing content into a fixed placeholder and turn a
 * seconds-based time string into formatted text through ToolsDate.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;
import com.velnemex.utils.ToolsDate;

import java.sql.Date;

public class InfoMessage {

    private int msg_type;
    private int num;
    private String mt_img;
    private String mt_name;
    private String last_content;
    private String last_time;

    public int getMsg_type() {
        return msg_type;
    }

    public int getNum() {
        return num;
    }

    public String getMt_img() {
        return ToolsText.getText(mt_img);
    }

    public String getMt_name() {
        return ToolsText.getText(mt_name);
    }

    public String getLast_content() {
        // An empty value and the literal text "null" both count as absent and yield the
        // placeholder, so callers never receive null here.
        return (TextUtils.isEmpty(last_content) || "null".equals(last_content)) ? "没有消息" : last_content;
    }

    public String getLast_time() {
        // The empty string is the result for null, empty, "null" or unparsable input.
        String result = "";
        try {
            if (!TextUtils.isEmpty(last_time)
                    && !"null".equals(last_time)) {
                // Appending "000" multiplies the seconds value by 1000 as text, so "1500000000"
                // becomes 1500000000000 milliseconds for Date. Non-numeric text makes Long.valueOf
                // throw NumberFormatException, which the catch swallows, leaving the empty result.
                result = ToolsDate.getTimestampString2(new Date(Long.valueOf(last_time + "000")));
            }
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMt_img(String mt_img) {
        this.mt_img = mt_img;
    }

    public void setMt_name(String mt_name) {
        this.mt_name = mt_name;
    }

    public void setLast_content(String last_content) {
        this.last_content = last_content;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}
