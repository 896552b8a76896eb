/*
 * Receives the broadcast WeChat payment result. Code 0 returns to the orders to ship, and any
 * other code, or none, counts as a failed payment.
 */
package com.velnemex.activity.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnemex.utils.ToastUtil;

/**
 * The WeChat payment's answer, broadcast as "wepay" with its error code ("code", 0 = paid).
 */
class PayResultReceiver extends BroadcastReceiver {

    private final OrderPayDialog activity;

    PayResultReceiver(OrderPayDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code reads as -1, so it counts as a failure.
        if (intent.getIntExtra("code", -1) == 0) {
            ToastUtil.showToast(activity, "支付成功！");
            activity.returnToOrders(2);
        } else {
            ToastUtil.showToast(activity, "支付失败！");
        }
    }
}
