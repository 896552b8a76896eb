/*
 * Holds one banner entry: an image url, an optional link, a display flag that starts at 1, and a
 * share object.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.base.tools.ToolsText;

public class InfoIndex4Banner {
    private String url;
    private String link;
    /**
     * Starts at 1, so an entry whose data never sets display keeps that value.
     */
    private int display = 1;
    private InfoIndex4BannerShare share;

    public String getUrl() {
        return url;
    }

    public String getWebUrl() {
        // Chooses the address to open: the link when it is non-empty, otherwise the image url.
        if (TextUtils.isEmpty(link)) {
            return url;
        }
        return link;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        // Unlike getWebUrl, this passes link through ToolsText.getText instead of returning the
        // raw field.
        return ToolsText.getText(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public InfoIndex4BannerShare getShare() {
        return share;
    }

    public void setShare(InfoIndex4BannerShare share) {
        this.share = share;
    }
}
