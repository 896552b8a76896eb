package com.sina.weibo.sdk.api.share;

import android.content.Context;

/** Stand-in for the Weibo share service: sharing goes through the Weibo app, when it is installed. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Context context, SendMultiMessageToWeiboRequest request);
}
