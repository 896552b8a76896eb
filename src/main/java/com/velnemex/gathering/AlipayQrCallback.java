/*
 * Handles the JSON answer for the Alipay page: it writes the price into the amount view, stores
 * the link and share texts on the activity, and then draws the QR code. Any parse error goes to
 * onJsonError instead of updating the page.
 */
package com.velnemex.gathering;

import com.velnemex.repayment.http.ToolsHttpCallback;

import org.json.JSONObject;

/**
 * The answer of cashier/smzf_qrcode (url, price, share_title, share_desc): the Alipay page shows
 * the amount and the QR code of the payment link.
 */
class AlipayQrCallback extends ToolsHttpCallback {

    private final GatheringAlipayActivity activity;

    AlipayQrCallback(GatheringAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonData(String json, String msg) {
        try {
            JSONObject qr = new JSONObject(json);
            activity.moneyView.setText(qr.optString("price"));
            // getString throws when "url" is missing, which sends the whole answer to onJsonError;
            // the optString fields fall back to "". The amount view may already be set by then.
            activity.shareUrl = qr.getString("url");
            activity.shareTitle = qr.optString("share_title");
            activity.shareDesc = qr.optString("share_desc");
            // This runs only after all three share fields are stored, so it sees the new link.
            activity.showQrCode();
        } catch (Exception e) {
            onJsonError(e);
        }
    }
}
