/*
 * Turns the order answer into the next screen. Type 1 opens the WeChat QR page, type 2 the Alipay
 * QR page, and any other type opens WebActivity2 on the returned url. Each screen gets the orderid
 * and is started for result with code 18, so its result comes back to the choice activity.
 */
package com.velnemex.gathering;

import android.content.Intent;

import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.user.WebActivity2;

import org.json.JSONObject;

/**
 * The answer of cashier/order (orderid, url): WeChat (type 1) and Alipay (type 2) open
 * their QR pages for the order, the other ways its payment page; each returns to the choice
 * screen with request code 18.
 */
class PayOrderCallback extends ToolsHttpCallback {

    private final GatheringChoiceActivity activity;
    private final int type;

    PayOrderCallback(GatheringChoiceActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onJsonData(String json, String msg) {
        try {
            JSONObject order = new JSONObject(json);
            Intent intent;
            if (type == 1) {
                intent = new Intent(activity, GatheringWechatActivity.class);
            } else if (type == 2) {
                intent = new Intent(activity, GatheringAlipayActivity.class);
            } else {
                // The url is read only in this branch; for types 1 and 2 a missing url does no
                // harm.
                intent = new Intent(activity, WebActivity2.class).putExtra("url", order.getString("url"));
            }
            // A missing orderid throws, so no screen opens for any type and the error goes to
            // onJsonError.
            activity.startActivityForResult(intent.putExtra("orderid", order.getString("orderid")), 18);
        } catch (Exception e) {
            onJsonError(e);
        }
    }
}
