/*
 * Dialog button handler for the UnionPay result that acts only when the result reads "success" in
 * any letter case.
 */
package com.velnemex.activity.index;

import android.content.DialogInterface;

/* 银联支付结果：paid, the screen closes with result 23; otherwise the user may pay again */

class PayResultListener implements DialogInterface.OnClickListener {
    final GatheringUnionpayActivity activity;
    final String result;

    PayResultListener(GatheringUnionpayActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The literal is the receiver, so a null result does not throw. Any other value leaves the
        // screen open with no result set.
        if ("success".equalsIgnoreCase(result)) {
            activity.setResult(23);
            activity.finish();
        }
    }
}
