/*
 * Holds one entry of image url, text and link, each returned through Tools.getText.
 * MyinfoMallItem1 keeps a list of these.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

public class MyinfoMallItem {
    private String img_url;
    private String text;
    private String link;

    public String getImg_url() {
        return Tools.getText(img_url);
    }

    public String getText() {
        return Tools.getText(text);
    }

    public String getLink() {
        return Tools.getText(link);
    }
}
