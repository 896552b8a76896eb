/*
 * Handles the reply to a ship-reminder request. Code 0 shows a confirmation toast, 400003 hands
 * the message to Tools.error404Dialog and any other code shows the server message; a parse error
 * or a network failure shows an error toast. It keeps the activity it was built with so it can log
 * through its loge and use its context.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

/* 提醒发货 */

class OrderRemindCallback extends AjaxCallBack<String> {
    final MineOrderDetailActivity activity;

    OrderRemindCallback(MineOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String strJson) {
        super.onSuccess(strJson);
        activity.loge.e("提醒发货:" + strJson);
        try {
            // The reply carries only code and msg, so it is parsed straight into MyinfoNodata.
            MyinfoNodata myinfo = new Gson().fromJson(strJson, MyinfoNodata.class);
            int code = myinfo.getCode();
            String msg = myinfo.getMsg();
            if (0 == code) ToolsToast.showLongToast("已提醒，请耐心等待！");
            else if (400003 == code) Tools.error404Dialog(activity.context, msg);
            else ToolsToast.showLongToast(msg);
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
            activity.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("网络异常!请检查后重试");
    }
}
