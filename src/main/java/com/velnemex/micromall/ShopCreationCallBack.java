/*
 * Reads the reply as MyinfoNodata and branches on its code. Code 0 shows a toast and finishes the
 * activity, 400003 passes the message to Tools.error404Dialog, and any other code shows the
 * message as a toast. The progress dialog is dismissed before any of this, on both the success and
 * the failure path.
 */
package com.velnemex.micromall;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles the reply to opening a shop: closes the progress dialog, and the screen once the shop is
 * open.
 */
class ShopCreationCallBack extends AjaxCallBack<String> {

    final Activity activity;
    final ProgressDialog pd;

    ShopCreationCallBack(Activity activity, ProgressDialog pd) {
        this.activity = activity;
        this.pd = pd;
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        pd.dismiss();
        try {
            MyinfoNodata info = new Gson().fromJson(json, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToolsToast.showLongToast("开店成功！");
                activity.finish();
            } else if (400003 == info.getCode()) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToolsToast.showLongToast(info.getMsg());
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        pd.dismiss();
        // A network failure also leaves the activity open.
        ToolsToast.showLongToast("网络异常!请检查后重试");
    }
}
