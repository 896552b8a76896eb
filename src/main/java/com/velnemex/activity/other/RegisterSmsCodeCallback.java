package com.velnemex.activity.other;

import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 注册验证码：once sent, the code button counts activity.countdown down each second, then may be asked again */

class RegisterSmsCodeCallback extends AjaxCallBack<String> implements Runnable {
    final LoginRegisterActivity activity;
    final int seconds;

    RegisterSmsCodeCallback(LoginRegisterActivity activity) {
        this.activity = activity;
        this.seconds = activity.countdown;
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("code", -1) == 0) {
                ToastUtils2.showToast(activity, "验证码已发送");
                run();
                return;
            }
            ToastUtils2.showToast(activity, object.optString("msg"));
        } catch (Exception e) {
            ToastUtils2.showToast(activity, "数据解析异常");
        }
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.showToast(activity, "网络异常,请稍后重试");
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void run() {
        if (activity.countdown > 0) {
            activity.getCodeButton.setText(activity.countdown-- + "秒后重新获取");
            activity.getCodeButton.postDelayed(this, 1000);
        } else {
            activity.countdown = seconds;
            activity.getCodeButton.setText("获取验证码");
            activity.getCodeButton.setEnabled(true);
        }
    }
}
