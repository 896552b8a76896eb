/*
 * Handles the answer to the deposit-order request of IndexStoreCreatHintActivity. Code 0 reads
 * data.order_sn and starts the screen built by ToolsMall.PayIntent for a result. Code 400003 opens
 * Tools.error404Dialog, and any other code shows the server's msg as a toast. The progress dialog
 * is dismissed first on both success and failure.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;

import com.velnemex.mall.view.ToolsMall;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 押金充值：the deposit's order goes to the pay page (request 12; it answers 12 once paid) */

class StoreHintPayOrderCallback extends AjaxCallBack<String> {
    final IndexStoreCreatHintActivity activity;
    final ProgressDialog pDlg;

    StoreHintPayOrderCallback(IndexStoreCreatHintActivity activity, ProgressDialog pDlg) {
        this.activity = activity;
        this.pDlg = pDlg;
    }

    @Override
    public void onSuccess(String json) {
        pDlg.dismiss();
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric code becomes -1, which falls through to the plain toast
            // branch.
            int code = object.optInt("code", -1);
            if (code == 0) {
                // getJSONObject and getString throw if data or order_sn is absent, which leads to
                // the JSON error toast.
                String orderSn = object.getJSONObject("data").getString("order_sn");
                activity.startActivityForResult(ToolsMall.PayIntent(activity, orderSn), 12);
            } else if (400003 == code) {
                Tools.error404Dialog(activity.context, object.optString("msg"));
            } else {
                ToastUtil.show(object.optString("msg"));
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtil.show("JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        pDlg.dismiss();
        ToastUtil.show("网络异常!请检查后重试");
    }
}
