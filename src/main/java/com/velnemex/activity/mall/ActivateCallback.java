package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;
import com.velnemex.utils.UserUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Answer of recharge/activate: an activated card makes the user a gold shop manager (type 2), and
 * the screen closes with result 12.
 */
class ActivateCallback extends AjaxCallBack<String> {

    private final MallRechargeActivity activity;
    private final AjaxParams params;
    private final ProgressDialog progress;

    ActivateCallback(MallRechargeActivity activity, AjaxParams params, ProgressDialog progress) {
        this.activity = activity;
        this.params = params;
        this.progress = progress;
    }

    @Override
    public void onSuccess(String t) {
        progress.dismiss();
        activity.loge.e(params + "__激活__" + t);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                ToastUtil.showText("恭喜!激活成功");
                UserUtil.getInstance(activity).setUserType(2);
                activity.setResult(12);
                activity.finish();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtil.showText(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.showText("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        progress.dismiss();
        ToastUtil.showText("网络异常,请检查后重试");
    }
}
