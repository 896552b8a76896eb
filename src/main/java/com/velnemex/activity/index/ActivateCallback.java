/*
 * Handles the answer to a deposit card activation. The progress dialog closes first. On code 0 the
 * activation dialog closes, the local user level is set to 2, the shop creation screen opens and
 * this activity finishes. Code 400003 opens Tools.error404Dialog. Any other code shows the message
 * and selects the card number for retyping, with the dialog still open.
 */
package com.velnemex.activity.index;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.utils.ContactUtil;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 押金卡激活：an accepted card makes the user level 2 and opens the shop creation; a refused one is typed again */

class ActivateCallback extends AjaxCallBack<String> {
    final IndexStoreCreatHintActivity activity;
    final EditText cardnoBox;
    final Dialog dlg;
    final ProgressDialog pDlg;

    ActivateCallback(IndexStoreCreatHintActivity activity, EditText cardnoBox, Dialog dlg, ProgressDialog pDlg) {
        this.activity = activity;
        this.cardnoBox = cardnoBox;
        this.dlg = dlg;
        this.pDlg = pDlg;
    }

    @Override
    public void onSuccess(String json) {
        pDlg.dismiss();
        try {
            JSONObject object = new JSONObject(json);
            // A missing code reads as -1 and falls into the refusal branch.
            int code = object.optInt("code", -1);
            if (code == 0) {
                dlg.dismiss();
                activity.userInfo.setLevel(2);
                ToastUtil.show("激活成功");
                ContactUtil.startActivity(activity, ShopCreationActivity.class);
                // Finishing means Back from the shop creation screen does not return here.
                activity.finish();
            } else if (400003 == code) {
                Tools.error404Dialog(activity.context, object.optString("msg"));
            } else {
                ToastUtil.show(object.optString("msg"));
                // The number is focused and fully selected, so the next typing replaces it.
                cardnoBox.requestFocus();
                cardnoBox.selectAll();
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
