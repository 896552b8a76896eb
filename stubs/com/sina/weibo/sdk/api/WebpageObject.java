package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share service: a web page to share. */
public class WebpageObject extends BaseMediaObject {
}
