/*
 * Callbacks that WebViewWannoo sends to its listener; each one passes the view, so one listener
 * can serve several views.
 */
package com.velnemex.web;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * onPageFinished comes when load progress reaches 100, and the three JavaScript values arrive only
 * after the matching getWeb* call on the view.
 */
public interface WebViewWannooInterface {

    /**
     * 选择文件  支持低版本
     */
    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    /**
     * 当页面跳转时调用
     * @return 如果返回值为false，则该Url由Host加载；返回值为true，该Url应当由其他浏览器或第三方App进行加载
     */
    boolean shouldOverrideUrlLoading(WebViewWannoo webViewWannoo, String url);

    /**
     * 页面下载完开始下载文件时
     */
    void onDownloadStart(WebViewWannoo webViewWannoo, String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    /**
     * 页面加载结束
     */
    void onPageFinished(WebViewWannoo webViewWannoo);

    /**
     * JavaScript值__第一张主图
     */
    void onWebFirstImage(WebViewWannoo webViewWannoo, String image);

    /**
     * JavaScript值__分享描述
     */
    void onWebShareDesc(WebViewWannoo webViewWannoo, String desc);

    /**
     * JavaScript值__页面数据
     */
    void onWebWebHtml(WebViewWannoo webViewWannoo, String html);
}
