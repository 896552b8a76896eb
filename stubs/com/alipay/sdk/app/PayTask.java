package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment service: no payment is made. pay answers unpaid (status 6001,
 * cancelled) unless a test's own call to answer sets another status.
 */
public class PayTask {
    private static String status = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the next payments answer, such as "9000" for paid. */
    public static void answer(String resultStatus) {
        status = resultStatus;
    }

    /**
     * Returns at once, ignoring orderInfo, unlike the library's blocking pay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
