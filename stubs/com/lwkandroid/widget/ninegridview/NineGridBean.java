package com.lwkandroid.widget.ninegridview;

/** Replacement for NineGridView's cell data (not served): the grid shows the thumbnail; the original and the caller's object are not needed here. */
public class NineGridBean {
    final String thumbUrl;

    public NineGridBean(String thumbUrl, String originUrl, Object javaBean) {
        this.thumbUrl = thumbUrl;
    }
}
