/*
 * Shows the loading view while a request runs. A code-0 answer's data is unwrapped for the
 * subclass's onDone, and every other outcome finishes the screen with the fail code given at
 * construction. slip turns a data object's slip into a SalesSlipModel for the result callbacks.
 */
package com.ralrifen.pay.act;

import com.google.gson.Gson;
import com.ralrifen.pay.SalesSlipModel;
import com.ralrifen.pay.act.base.BaseActViewActivity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the SDK's pay server to a pay screen ({"code":0,"data":{...}} when done); the
 * loading view shows while it is awaited. Any other code, or no answer, ends the payment with the
 * screen's fail code and the server's message.
 */
abstract class PayCallback extends AjaxCallBack<String> {
    private final BaseActViewActivity activity;
    private final int failCode;

    PayCallback(BaseActViewActivity activity, int failCode) {
        this.activity = activity;
        this.failCode = failCode;
    }

    /** The step's answer, when done. */
    abstract void onDone(JSONObject data);

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onSuccess(String t) {
        activity.hideLoading();
        try {
            JSONObject answer = new JSONObject(t);
            // A missing or non-numeric code reads as -1, so it fails like any other non-zero code.
            if (answer.optInt("code", -1) == 0) {
                JSONObject data = answer.optJSONObject("data");
                // Code 0 without a data object still reaches onDone with an empty object, so the
                // subclasses' optString calls give empty strings.
                onDone(data == null ? new JSONObject() : data);
            } else {
                // A missing msg gives an empty message.
                activity.finishWithResult(failCode, answer.optString("msg"));
            }
        } catch (JSONException e) {
            activity.finishWithResult(failCode, "支付服务应答有误");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.hideLoading();
        // errorNo and strMsg are not used, so every transport failure ends with the same message.
        activity.finishWithResult(failCode, "网络连接失败");
    }

    /** The sales slip of a paid answer. */
    static SalesSlipModel slip(JSONObject data) {
        JSONObject slip = data.optJSONObject("slip");
        return slip == null ? null : new Gson().fromJson(slip.toString(), SalesSlipModel.class);
    }
}
