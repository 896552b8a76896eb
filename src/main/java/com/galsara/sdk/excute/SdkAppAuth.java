/*
 * Authorizes the host app with the server using an app key and the app's package name, which are
 * sent both as parameters and as request headers. appkey must be called before excute, otherwise
 * checkParams reports code 1001. After a successful response, the key and package name are stored
 * in default preferences and the app is marked as authorized, which lets the base class's app
 * check pass for other requests.
 */
package com.galsara.sdk.excute;

import android.content.Context;
import android.text.TextUtils;

import com.galsara.sdk.AppService;
import com.galsara.sdk.Utils;

public class SdkAppAuth extends Excute {
    /**
     * Static so that onRespose can store the values sent on the most recent authorization, even
     * though they were set on the request builder.
     */
    private static String appKey;
    private static String bundleId;
    private static String branchID;

    @Override
    public TAG getTag() {
        return TAG.AppAuth;
    }

    /**
     * Overrides onBefore without calling super, so no mobileNo parameter is added; the package
     * name is filled here and never taken from the caller.
     */
    @Override
    protected boolean onBefore(Context context,ExcuteListener listener) {
        String bundle= Utils.getPackageName();
        mRequest.putParam("bundleId",bundle);
        mRequest.getHeader().setBundleId(bundle);
        bundleId=bundle;
        return true;
    }


    public SdkAppAuth appkey(String appKey){
        mRequest.putParam("appkey",appKey);
        mRequest.getHeader().setAppKey(appKey);
        SdkAppAuth.appKey = appKey;
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String appkey=mRequest.getParam("appkey");
        String bundleId=mRequest.getParam("bundleId");
        if ( TextUtils.isEmpty(appkey)){
            listener.onError(getTag(),"ERROR:AppKey不能为空！","1001");
            return false;
        }
        if ( TextUtils.isEmpty(bundleId)){
            listener.onError(getTag(),"ERROR:bundleId不能为空！","1002");
            return false;
        }
        return true;
    }

    /**
     * Each preference write is committed separately before the response is passed on to the
     * listener.
     */
    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        AppService.getDefaultPrefs().getEditor().putString("APPKEY",appKey).commit();
        AppService.getDefaultPrefs().getEditor().putString("BUNDLEID",bundleId).commit();
        AppService.getDefaultPrefs().getEditor().putBoolean("isAppAuth",true).commit();
        return super.onRespose(context, listener, json);
    }


}
