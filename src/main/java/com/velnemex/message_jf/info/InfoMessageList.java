package com.velnemex.message_jf.info;

import com.velnemex.all.wannoo.ToolsTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条消息：时间（秒）、内容、附带链接
 */
public class InfoMessageList {

    private String time;
    private String content;
    private List<String> link;

    public String getTime0() {
        return ToolsTime.getTime2Day(time);
    }

    public String getTime1() {
        return ToolsTime.getTime2SH(time);
    }

    public String getContent() {
        return content;
    }

    public List<String> getLink() {
        return null == link ? new ArrayList<String>() : link;
    }
}
