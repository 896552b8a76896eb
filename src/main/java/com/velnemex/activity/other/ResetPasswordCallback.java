/*
 * Handles the password reset answer for LoginForgetPasswordActivity. Any other code shows the
 * server's msg, and unreadable JSON or a network failure shows a fixed message. Each of those
 * paths then calls reset to restore the submit button.
 */
package com.velnemex.activity.other;

import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 密码重置：done, the screen closes; refused, the submit button is offered again */

class ResetPasswordCallback extends AjaxCallBack<String> {
    final LoginForgetPasswordActivity activity;

    ResetPasswordCallback(LoginForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric code reads as -1, so it is treated as a refusal.
            if (object.optInt("code", -1) == 0) {
                ToastUtils2.showToast(activity, "密码重置成功");
                activity.finish();
                return;
            }
            ToastUtils2.showToast(activity, object.optString("msg"));
        } catch (Exception e) {
            ToastUtils2.showToast(activity, "数据解析异常");
        }
        reset();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.showToast(activity, "网络异常,请稍后重试");
        reset();
    }

    /**
     * Puts back the button's label as well as enabling it.
     */
    private void reset() {
        activity.submitButton.setEnabled(true);
        activity.submitButton.setText("重置密码");
    }
}
