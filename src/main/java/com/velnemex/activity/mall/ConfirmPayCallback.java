/*
 * Handles the server's answer to a payment confirmation and hands its fields to the chosen payment
 * SDK. Code 0 with a data object starts the Alipay flow through the dialog when payType is 2, and
 * otherwise builds and sends a WeChat PayReq. Code 400003 opens the shared error dialog, and any
 * other code shows the server message. The progress dialog is dismissed first on both success and
 * network failure.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Answer of order/confirm_pay: the payment provider's fields for the chosen way, Alipay (2:
 * partner, seller_id, private_key, notify_url, it_b_pay) or WeChat (1: appid, partnerId,
 * prepayid, noncestr, timestamp, paysign).
 */
class ConfirmPayCallback extends AjaxCallBack<String> {

    private final OrderPayDialog activity;
    private final AjaxParams params;
    /**
     * 2 selects Alipay, and every other value takes the WeChat branch once the answer is usable.
     */
    private final int payType;
    private final ProgressDialog progress;

    ConfirmPayCallback(OrderPayDialog activity, AjaxParams params, int payType, ProgressDialog progress) {
        this.activity = activity;
        this.params = params;
        this.payType = payType;
        this.progress = progress;
    }

    @Override
    public void onSuccess(String t) {
        progress.dismiss();
        activity.loge.e("confirm_pay " + params + "__" + t);
        try {
            JSONObject answer = new JSONObject(t);
            int code = answer.optInt("code");
            JSONObject data = answer.optJSONObject("data");
            if (code == 0 && data != null && payType == 2) {
                activity.startAlipay(data.optString("partner"), data.optString("seller_id"), data.optString("private_key"),
                        data.optString("notify_url"), data.optString("it_b_pay"));
            } else if (code == 0 && data != null) {
                PayReq request = new PayReq();
                request.appId = data.optString("appid");
                request.partnerId = data.optString("partnerId");
                // The package value is fixed. The other request fields are copied from the answer
                // under their server names, and a missing one becomes an empty string.
                request.packageValue = "Sign=WXPay";
                request.prepayId = data.optString("prepayid");
                request.nonceStr = data.optString("noncestr");
                request.timeStamp = data.optString("timestamp");
                request.sign = data.optString("paysign");
                // A false return means the request could not be handed to WeChat, so the user is
                // told to try again later.
                if (!activity.wxApi.sendReq(request)) {
                    ToastUtil.showToast(activity, "微信调用失败,请稍后重试");
                }
            } else if (code == 400003) {
                Tools.error404Dialog(activity, answer.optString("msg"));
            } else {
                ToastUtil.showToast(activity, answer.optString("msg"));
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.showToast(activity, "支付失败,请稍后再试");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        progress.dismiss();
        ToastUtil.showToast(activity, "网络错误,请稍后再试");
    }
}
