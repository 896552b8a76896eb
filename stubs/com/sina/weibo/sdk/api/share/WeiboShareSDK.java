package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseMediaObject;

/** Stand-in for the Weibo share service: asks the system for the Weibo app and hands it the share. */
public class WeiboShareSDK {
    private static final String WEIBO = "com.sina.weibo";

    /**
     * appKey is ignored here, though the Weibo SDK identifies the app by it; registerApp only
     * checks that the Weibo app is installed.
     */
    public static IWeiboShareAPI createWeiboAPI(final Context appContext, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                try {
                    appContext.getPackageManager().getPackageInfo(WEIBO, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(Context context, SendMultiMessageToWeiboRequest request) {
                if (!registerApp()) {
                    return false;
                }
                BaseMediaObject media = request.multiMessage.mediaObject;
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, media == null ? null : media.actionUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
