package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share service: a text to share. */
public class TextObject extends BaseMediaObject {
    public String text;
}
