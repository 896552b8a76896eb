/*
 * Builds and sends a form POST to one endpoint, with an optional login token and a session cookie
 * read from the "user2" shared preferences. The caller gives the URL in the constructor, can chain
 * setMap, setIsProgress and setIsToken, then calls start with a ToolsHttpCallback. Before
 * executing, start hands that callback its context, the call, the dialog flag and this object.
 * toPos runs a call again with the same callback, which is how the callback's retry prompt resends
 * a failed request, so it depends on start having run first.
 */
package com.velnemex.repayment.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

public class ToolsHttp {

    private Context mContext;
    /**
     * Starts as an empty map, so start works even if setMap is never called.
     */
    private Map<String, String> mMap = new HashMap<>();
    private String mUrl;

    private boolean mIsProgress = true;
    private boolean mIsToken = true;
    private ToolsHttpCallback mCallListener;
    private ProgressDialog dialog;

    /**
     * @param context 上下文
     * @param url     接口
     */
    public ToolsHttp(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so when token sending is on, start adds
     * its token entry to that same map.
     */
    public ToolsHttp setMap(Map<String, String> map) {
        this.mMap = map;
        return this;
    }

    public ToolsHttp setIsProgress(boolean isProgress) {
        this.mIsProgress = isProgress;
        return this;
    }

    public ToolsHttp setIsToken(boolean isToken) {
        this.mIsToken = isToken;
        return this;
    }

    public RequestCall start(ToolsHttpCallback callListener) {
        this.mCallListener = callListener;
        // The value comes from userToken in preferences and is "" when none is stored; it replaces
        // any token entry the map already has.
        if (mIsToken) {
            mMap.put("token", getUserToken());
        }

        // Must come before setDialog below, because setDialog(true) builds the ProgressDialog from
        // this context at once.
        mCallListener.setContext(mContext);
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(mUrl)
                .params(mMap)
                .addHeader("Cookie", "PHPSESSID=" + getPhpsessid())
                .build()
                .connTimeOut(6 * 60 * 1000)
                .readTimeOut(6 * 60 * 1000)
                .writeTimeOut(6 * 60 * 1000);

        mCallListener.setRequestCall(requestCall);
        mCallListener.setDialog(mIsProgress);
        // The callback keeps this object so that its retry button can call toPos.
        mCallListener.setToolsHttp(this);
        requestCall.execute(mCallListener);
        KLog.e();
        return requestCall;
    }

    /**
     * The FLM (card reader service) endpoints take the same request as start.
     */
    public RequestCall startFlm(ToolsHttpCallback callListener) {
        return start(callListener);
    }

    /**
     * The touch (NFC card) service endpoints likewise.
     */
    public RequestCall startTouch(ToolsHttpCallback callListener) {
        return start(callListener);
    }

    /**
     * 在onError返回对话框中,使用
     *
     * @param requestCall 请求对象
     */
    public void toPos(RequestCall requestCall) {
        requestCall.execute(mCallListener);
    }

    private String getUserToken() {
        SharedPreferences mySharedPreferences =
                mContext.getSharedPreferences("user2", Activity.MODE_PRIVATE);
        return mySharedPreferences.getString("userToken", "");
    }

    private String getPhpsessid() {
        SharedPreferences mySharedPreferences =
                mContext.getSharedPreferences("user2", Activity.MODE_PRIVATE);
        return mySharedPreferences.getString("phpsessid", "");
    }
}
