/*
 * Turns the Alipay result posted to it into a toast. On success it returns to the orders to ship,
 * which is tab 2.
 */
package com.velnemex.activity.mall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.pay.demo.PayResult;
import com.velnemex.utils.ToastUtil;

/**
 * Takes the Alipay answer that AlipayTask posts: 9000 paid (on to the orders to ship), 8000
 * still being confirmed, anything else not paid.
 */
class PayHandler extends Handler {

    private final OrderPayDialog activity;

    PayHandler(OrderPayDialog activity) {
        // Bound to the main looper, so the toast and the navigation run on the UI thread whatever
        // thread posts the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must hold the raw result string that PayResult parses.
        String status = new PayResult((String) msg.obj).getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            ToastUtil.showToast(activity, "支付成功！");
            activity.returnToOrders(2);
        } else if (TextUtils.equals(status, "8000")) {
            ToastUtil.showToast(activity, "支付结果确认中");
        } else {
            ToastUtil.showToast(activity, "支付失败！");
        }
    }
}
