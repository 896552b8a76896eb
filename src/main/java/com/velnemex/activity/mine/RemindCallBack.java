/*
 * Handles the reply to a shipping-reminder request on behalf of a MineOrderFragment. Code 0 shows
 * the reminder toast, code 400003 opens Tools.error404Dialog with the server message, and any
 * other code shows that message. Parse and network failures show fixed error toasts.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

class RemindCallBack extends AjaxCallBack<String> {

    /**
     * Held only to reach the fragment's logger and activity; the order list is never touched.
     */
    final MineOrderFragment fragment;

    RemindCallBack(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        fragment.loge.e("提醒发货:" + t);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            int code = info.getCode();
            String msg = info.getMsg();
            if (code == 0) {
                ToolsToast.showLongToast("已提醒，请耐心等待！");
            } else if (400003 == code) {
                Tools.error404Dialog(fragment.getActivity(), msg);
            } else {
                ToolsToast.showLongToast(msg);
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
            fragment.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("网络异常!请检查后重试");
    }
}
