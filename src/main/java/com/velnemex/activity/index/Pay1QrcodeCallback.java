/*
 * Closes the progress dialog on every answer, then on code 0 encodes data.url with
 * EncodingHandler.createQRCode and sets the resulting bitmap into the activity's image with the
 * scan hint. Code 400003 opens Tools.error404Dialog, any other code puts the message in the hint
 * line, and a network failure puts a retry message there.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;

import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;
import com.wsm.view.EncodingHandler;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 客服二维码：the code of the answer's url fills the image; a refusal is shown in the hint line */

class Pay1QrcodeCallback extends AjaxCallBack<String> {
    final IndexPay1Activity activity;
    final ProgressDialog pDlg;

    Pay1QrcodeCallback(IndexPay1Activity activity, ProgressDialog pDlg) {
        this.activity = activity;
        this.pDlg = pDlg;
    }

    @Override
    public void onSuccess(String json) {
        // Dismissed before parsing so the dialog closes even when parsing or encoding throws.
        pDlg.dismiss();
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", -1);
            if (code == 0) {
                // getJSONObject and getString throw when data or url is missing, which lands in
                // the catch and shows the toast.
                String url = object.getJSONObject("data").getString("url");
                activity.qrImage.setImageBitmap(EncodingHandler.createQRCode(url, 600));
                activity.hintText.setText("扫一扫，向我付款");
            } else if (400003 == code) {
                Tools.error404Dialog(activity.context, object.optString("msg"));
            } else {
                activity.hintText.setText(object.optString("msg"));
            }
        } catch (Exception e) {
            // The exception is logged and only a toast is shown; the hint line keeps its earlier
            // text.
            activity.loge.er(e);
            ToastUtil.show("二维码生成失败");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        pDlg.dismiss();
        activity.hintText.setText("网络异常!请检查后重试");
    }
}
