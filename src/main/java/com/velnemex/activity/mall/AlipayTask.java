/*
 * Runnable meant for a worker thread, because PayTask.pay blocks until the payment flow returns.
 */
package com.velnemex.activity.mall;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay payment off the main thread and hands its answer to the screen's handler.
 */
class AlipayTask implements Runnable {

    private final OrderPayDialog activity;
    private final String payInfo;

    AlipayTask(OrderPayDialog activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(payInfo, true);
        // The raw result string travels as the obj of a message with what 1, which the handler
        // reads on its own looper.
        activity.handler.sendMessage(activity.handler.obtainMessage(1, result));
    }
}
