package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share service: one message, of an image and a media object. */
public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
