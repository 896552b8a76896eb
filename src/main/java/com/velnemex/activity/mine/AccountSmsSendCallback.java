/*
 * Parses the sms/smssend reply for MineAccountActivity. A code of 0 starts a one-second countdown
 * on sendCodeButton; a refusal, a parse error or a network failure re-enables the button at once.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of sms/smssend: once the code is sent its button counts down 60 seconds before it can
 * send again; else the message shows and the button works again.
 */
class AccountSmsSendCallback extends AjaxCallBack<String> {

    private final MineAccountActivity activity;

    AccountSmsSendCallback(MineAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        // The raw reply is logged before parsing, so malformed JSON can still be seen in the log.
        activity.loge.e("验证码__" + t);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            // Only code 0 counts as sent.
            if (info.getCode() == 0) {
                ToastUtil.show("验证码已发送");
                // The return skips the re-enable below; the countdown enables the button when it
                // reaches zero.
                countDown(60);
                return;
            }
            ToastUtil.show(info.getMsg());
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.show("JSON解析异常");
        }
        // Reached after a server refusal or a parse error.
        activity.sendCodeButton.setEnabled(true);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtil.show("验证码发送失败,请检查网络后重试");
        activity.sendCodeButton.setEnabled(true);
    }

    /**
     * Recursive countdown. Example: 60 shows "60秒", and a second later it shows 59, down to 0,
     * which restores "获取验证码" and enables the button; nothing enables it in between.
     */
    private void countDown(final int seconds) {
        if (seconds == 0) {
            activity.sendCodeButton.setText("获取验证码");
            activity.sendCodeButton.setEnabled(true);
            return;
        }
        activity.sendCodeButton.setText(seconds + "秒");
        // Each step replaces activity.pendingTask with the next runnable, so the field always
        // holds the one step still waiting.
        activity.pendingTask = new Runnable() {
            @Override
            public void run() {
                countDown(seconds - 1);
            }
        };
        // The step is posted on the activity's handler one second later.
        activity.handler.postDelayed(activity.pendingTask, 1000);
    }
}
