/*
 * Handles the JSON answer for the WeChat page in the same way as the Alipay one: the price goes to
 * the amount view, the link and share texts are stored on the activity, then the QR code is drawn.
 * Parse errors go to onJsonError.
 */
package com.velnemex.gathering;

import com.velnemex.repayment.http.ToolsHttpCallback;

import org.json.JSONObject;

/**
 * The answer of cashier/getorder or cashier/kb_qrcode (url, price, share_title, share_desc): the WeChat page shows
 * the amount and the QR code of the payment link.
 */
class WechatQrCallback extends ToolsHttpCallback {

    private final GatheringWechatActivity activity;

    WechatQrCallback(GatheringWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonData(String json, String msg) {
        try {
            JSONObject qr = new JSONObject(json);
            activity.moneyView.setText(qr.optString("price"));
            // A missing "url" throws and sends everything to onJsonError, while a missing optional
            // field becomes "".
            activity.shareUrl = qr.getString("url");
            activity.shareTitle = qr.optString("share_title");
            activity.shareDesc = qr.optString("share_desc");
            // This is called last, after shareUrl and the share texts are set.
            activity.showQrCode();
        } catch (Exception e) {
            onJsonError(e);
        }
    }
}
