/*
 * Handles the send-code answer, then drives the code button's countdown. The screen's counter is
 * only read and written through the supplier and consumer, so the same class serves both screens.
 * On code 0, run ticks by posting itself to the button until the counter reaches 0. On a refusal
 * or failure, the button is simply enabled again.
 */
package com.velnemex.activity.other;

import android.content.Context;
import android.widget.Button;

import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/* A code sent by SMS: once sent, the code button counts the screen's countdown down each second, then may be asked again */
class SmsCountdownCallback extends AjaxCallBack<String> implements Runnable {
    private final Context context;
    private final Button button;
    private final IntSupplier countdown;
    private final IntConsumer setCountdown;
    private final int seconds;

    SmsCountdownCallback(Context context, Button button, IntSupplier countdown, IntConsumer setCountdown) {
        this.context = context;
        this.button = button;
        this.countdown = countdown;
        this.setCountdown = setCountdown;
        // Read once here, so the counter must hold the full length when the callback is built, not
        // a value part-way through a countdown.
        this.seconds = countdown.getAsInt();
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("code", -1) == 0) {
                ToastUtils2.showToast(context, "验证码已发送");
                run();
                return;
            }
            ToastUtils2.showToast(context, object.optString("msg"));
        } catch (Exception e) {
            ToastUtils2.showToast(context, "数据解析异常");
        }
        button.setEnabled(true);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        ToastUtils2.showToast(context, "网络异常,请稍后重试");
        button.setEnabled(true);
    }

    @Override
    public void run() {
        // Example: with the counter at 60, the button shows 60 and the counter drops to 59, and so
        // on down to 1. When run then reads 0, it restores 60, sets the plain label and enables
        // the button.
        int left = countdown.getAsInt();
        if (left > 0) {
            setCountdown.accept(left - 1);
            button.setText(left + "秒后重新获取");
            // Posting to the button runs the next tick on the UI thread one second later.
            button.postDelayed(this, 1000);
        } else {
            setCountdown.accept(seconds);
            button.setText("获取验证码");
            button.setEnabled(true);
        }
    }
}
