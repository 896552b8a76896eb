/*
 * Handles the answer to the UnionPay payment-info request of GatheringUnionpayActivity. A code-0
 * answer is parsed in two steps with Gson: first as the Myinfo envelope, then its data as
 * MyinfoHomeGatheringUnionpay. The trade number is stored on the activity before the UnionPay
 * control starts. Other codes show the server's message, a parse error shows the JSON dialog, and
 * a network failure offers a retry that calls startPay with the same id.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoHomeGatheringUnionpay;
import com.velnemex.micromall.wannoo.MessageUtils;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.utils.Tools;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/* 银联支付信息：the order's trade number (tn) opens the UnionPay payment control; it is kept for another try */

class PayInfoCallback extends AjaxCallBack<String> {
    final GatheringUnionpayActivity activity;
    final AjaxParams params;
    final String id;
    final ProgressDialog dialog;

    PayInfoCallback(GatheringUnionpayActivity activity, AjaxParams params, String id, ProgressDialog dialog) {
        this.activity = activity;
        this.params = params;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String json) {
        // Dismissed first on both paths, so the progress dialog never outlives the request
        // whichever branch follows.
        dialog.dismiss();
        activity.loge.e("银联支付信息:" + params + " " + json);
        try {
            Myinfo info = new Gson().fromJson(json, Myinfo.class);
            if (info.getCode() == 0) {
                // A null or missing data field makes this line throw, and the catch below shows
                // the JSON dialog instead of starting payment.
                activity.payTn = new Gson().fromJson(info.getData(), MyinfoHomeGatheringUnionpay.class).getTn();
                UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, activity.payTn, "00");
            } else if (400003 == info.getCode()) {
                Tools.error404Dialog(activity.context, info.getMsg());
            } else {
                MessageUtils.show(info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            // Any exception from either parse or from startPayByJAR ends here.
            ToolsDialog.showJsonDialog(activity);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ToolsDialog.showRetryDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The retry goes back through activity.startPay with the id this callback was
                // created for.
                activity.startPay(id);
            }
        });
    }
}
