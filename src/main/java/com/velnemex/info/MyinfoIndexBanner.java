/*
 * One banner: image url and link, both passed through ToolsText.getText on read.
 */
package com.velnemex.info;

import com.velnemex.base.tools.ToolsText;

public class MyinfoIndexBanner {

    private String url;
    private String link;

    public String getUrl() {
        return ToolsText.getText(url);
    }

    public String getLink() {
        return ToolsText.getText(link);
    }

}
