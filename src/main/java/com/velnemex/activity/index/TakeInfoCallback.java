/*
 * Handles the withdrawal-info answer for both IndexBrokerageActivity and StoreIncomeActivity. The
 * two package-private constructors limit which screens may build it, and both delegate to the
 * protected one, so everything else works on BaseActivity alone. On code 0, the fields of data are
 * copied into an Intent for HomeIncomeDepositActivity together with the caller's type, and that
 * screen is started for a result. Other codes and network failures show a dialog or toast after
 * the progress dialog is dismissed.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Intent;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.home.HomeIncomeDepositActivity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/* 支付环境检测 (我的佣金, 店铺收益, 收益): opens the withdrawal page with the bank card and what may be withdrawn (request 99) */

public class TakeInfoCallback extends AjaxCallBack<String> {
    final BaseActivity activity;
    /**
     * Passed through unchanged as the "type" extra; this class does not read it anywhere else.
     */
    final int type;
    final ProgressDialog dialog;

    TakeInfoCallback(IndexBrokerageActivity activity, int type, ProgressDialog dialog) {
        // The cast selects the BaseActivity overload; without it, the call would resolve to this
        // same constructor and fail to compile as a recursive invocation.
        this((BaseActivity) activity, type, dialog);
    }

    TakeInfoCallback(StoreIncomeActivity activity, int type, ProgressDialog dialog) {
        this((BaseActivity) activity, type, dialog);
    }

    protected TakeInfoCallback(BaseActivity activity, int type, ProgressDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String json) {
        dialog.dismiss();
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code", -1);
            if (code == 0) {
                JSONObject data = object.getJSONObject("data");
                Intent intent = new Intent(activity, HomeIncomeDepositActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("bank", data.optString("bank"));
                // ttt falls back to 1 when the key is missing or not a number, while the string
                // extras fall back to empty strings.
                intent.putExtra("ttt", data.optInt("ttt", 1));
                intent.putExtra("amount", data.optString("amount"));
                intent.putExtra("info", data.optString("info"));
                activity.startActivityForResult(intent, 99);
            } else if (400003 == code) {
                Tools.error404Dialog(activity, object.optString("msg"));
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
        dialog.dismiss();
        ToastUtil.show("网络异常!请检查后重试");
    }
}
