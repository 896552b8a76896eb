package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment screen: no payment is made. It answers "cancel" (unpaid) in
 * the "pay_result" extra, unless a test's own call to answer sets another result.
 */
public class PayActivity extends Activity {
    private static String result = "cancel";

    /** For tests only: what the next payments answer: "success", "fail" or "cancel". */
    public static void answer(String payResult) {
        result = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
