package com.alipay.share.sdk.openapi;

/** Stand-in for the Alipay share service: sharing goes through the Alipay app, when it is installed. */
public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    int getZFBVersionCode();

    boolean sendReq(SendMessageToZFB.Req req);
}
