package com.tencent.smtt.sdk;

/** Replacement for the X5 DownloadListener (not served). */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
