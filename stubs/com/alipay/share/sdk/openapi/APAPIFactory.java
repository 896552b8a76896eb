package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Stand-in for the Alipay share service: asks the system for the Alipay app and hands it the share. */
public class APAPIFactory {
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    public static IAPApi createZFBApi(final Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return getZFBVersionCode() >= 0;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return isZFBAppInstalled();
            }

            @Override
            public int getZFBVersionCode() {
                try {
                    return context.getPackageManager().getPackageInfo(ALIPAY, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return -1;
                }
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                if (!isZFBAppInstalled()) {
                    return false;
                }
                // Unlike the real SDK, which hands Alipay the whole message, this plain-text share
                // carries only the title and a web page URL, and drops images, thumbnail,
                // description and scene.
                APMediaMessage m = req.message;
                String text = m.mediaObject instanceof APWebPageObject ? ((APWebPageObject) m.mediaObject).webpageUrl : null;
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(ALIPAY).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, m.title).putExtra(Intent.EXTRA_TEXT, text)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
