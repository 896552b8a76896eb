/*
 * Callback through which the card-index request reports success, session expiry, other codes or
 * network failure.
 */
package com.velnemex.activity.mine.Model.CallBack;

import org.json.JSONArray;

public interface CradIndexCallBack {

    //其他返回码处理
    void StartActivity ();

    //登录失效处理
    void Error404Dialog (String s);

    //网络错误处理
    void onFailure ();

    //成功处理
    void CradIndexCallBack(JSONArray turn, String code);
}
