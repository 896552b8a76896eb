/*
 * Holds a notice's title and content, exposed only through getters.
 */
package com.velnemex.message_jf.info;

/**
 * 系统公告
 */
public class InfoNotice {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
