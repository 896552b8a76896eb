package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the UnionPay payment service: opens its payment screen for the order's trade number. */
public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(context, payActivity).putExtra("tn", tn).putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return 0;
    }
}
