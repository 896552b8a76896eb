package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.velnemex.info.Myinfo;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Answer of recharge/pay_order: the new order ("order_sn", "pay_amount") opens the pay dialog,
 * whose result 12 (paid) comes back to the screen.
 */
class PayOrderCallback extends AjaxCallBack<String> {

    private final MallRechargeActivity activity;
    private final ProgressDialog progress;

    PayOrderCallback(MallRechargeActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(String t) {
        progress.dismiss();
        activity.loge.e("充值订单__" + t);
        try {
            Myinfo info = new com.google.gson.Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JSONObject data = new JSONObject(info.getData().toString());
                activity.startActivityForResult(ToolsMall.PayIntent(activity, data.optString("order_sn"), false)
                        .putExtra("money", data.optString("pay_amount")), 12);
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
