/*
 * The listener for the recharge order request; CradIndexHttp calls at most one method per request.
 */
package com.velnemex.activity.mine.Model.CallBack;

import android.content.Intent;

public interface RecharceCallBack {
    //返回数据
    void StartActivity(Intent intent);

    //网络错误处理
    void onFailure();

    //错误提示弹框处理
    void Error404Dialog(String s);
}
