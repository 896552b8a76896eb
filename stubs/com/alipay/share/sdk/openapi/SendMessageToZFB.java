package com.alipay.share.sdk.openapi;

/** Stand-in for the Alipay share service: the share request. */
public class SendMessageToZFB {
    public static class Req {
        /** Scene 0 shares with a friend, ZFBSceneTimeLine to the life circle. */
        public static final int ZFBSceneTimeLine = 1;
        public APMediaMessage message;
        public int scene;
        public String transaction;
    }
}
