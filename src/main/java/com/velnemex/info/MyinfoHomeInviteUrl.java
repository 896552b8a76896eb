/*
 * Share-link data: four strings, each returned through ToolsText.getText, with no setters, so
 * values come only from how instances are built.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class MyinfoHomeInviteUrl {

    private String desc;
    private String url;
    private String share;
    private String title;

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getShare() {
        return ToolsText.getText(share);
    }

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getDesc() {
        return ToolsText.getText(desc);
    }

}
