/*
 * Handles the register answer for LoginRegisterActivity. A code of 0 shows a success toast and
 * hands the phone to runInBackground. Any other code shows the server's msg, while unreadable JSON
 * or a network failure shows a fixed message. After any of those three, the register button is
 * enabled again.
 */
package com.velnemex.activity.other;

import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 注册：a new account goes back to the log-in screen with its phone; a refusal lets the user try again */

class RegisterCallback extends AjaxCallBack<String> {
    final LoginRegisterActivity activity;
    final String phone;

    RegisterCallback(LoginRegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt with -1 makes a missing or non-numeric code count as a refusal.
            if (object.optInt("code", -1) == 0) {
                ToastUtils2.showToast(activity, "注册成功");
                activity.runInBackground(phone);
                // Returning here leaves the register button disabled after a successful sign-up.
                return;
            }
            ToastUtils2.showToast(activity, object.optString("msg"));
        } catch (Exception e) {
            ToastUtils2.showToast(activity, "数据解析异常");
        }
        activity.registerButton.setEnabled(true);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.showToast(activity, "网络异常,请稍后重试");
        activity.registerButton.setEnabled(true);
    }
}
