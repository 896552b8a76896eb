/*
 * Read-only item view: text fields go through ToolsText.getText, the image through getImageUrl,
 * and times is treated as epoch seconds.
 */
package com.velnemex.info;

import com.velnemex.utils.ToolsDate;
import com.velnemex.base.tools.ToolsText;

import java.util.Date;

public class MyinfoGroupItems {

    private int id;
    private String name;
    private String img;
    private long times;
    private String content;
    private int ispraise;
    private String praise;

    public int getId() {
        return id;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getContent() {
        return ToolsText.getText(content);
    }

    public String getImg() {
        return ToolsText.getImageUrl(img);
    }

    public String getPraise() {
        return ToolsText.getText(praise);
    }

    /**
     * Appending 000 as text maps 1600000000 to 1600000000000 ms and -5 to -5000.
     */
    public String getTimes() {
        // seconds to milliseconds
        return ToolsDate.getTimestampString(new Date(Long.valueOf(times + "000")));
    }

    /**
     * True only when ispraise is exactly 1.
     */
    public boolean getisPraise() {
        return 1 == ispraise ? true : false;
    }

    public void setisPraise(int ispraise) {
        this.ispraise = ispraise;
    }

}
