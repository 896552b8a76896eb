/*
 * Holds a notice's five text fields. start_date stays as unparsed text, so any date sorting or
 * formatting is up to the caller, and jump_url is read as the target address.
 */
package com.velnemex.info.msg;

/**
 * One notice: title, content, banner picture, start date and the page it opens.
 */
public class InfoNoticeMsg {

    private String title;
    private String content;
    private String banner;
    private String start_date;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBanner() {
        return banner;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getJump_url() {
        return jump_url;
    }
}
