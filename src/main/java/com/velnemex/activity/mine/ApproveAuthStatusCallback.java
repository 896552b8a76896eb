package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/auth_manage: the states of the withdrawal account (bank) and the ID card (cred),
 * and the account's card (bank_no, bank_bg, bank_msg: why a review failed). A refresh asked for by
 * a tap on the account (state 8) then opens the account.
 */
class ApproveAuthStatusCallback extends AjaxCallBack<String> {

    private final MineApprove1Activity activity;
    private final ProgressDialog dialog;

    ApproveAuthStatusCallback(MineApprove1Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("认证状态__" + t);
        dialog.dismiss();
        try {
            Myinfo info = new Gson().fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                boolean open = activity.bankState == 8;
                activity.bankState = Tools.getInt(BankLoadCallback.text(data, "bank"), 2);
                activity.idState = Tools.getInt(BankLoadCallback.text(data, "cred"), 2);
                activity.bankNo = BankLoadCallback.text(data, "bank_no");
                activity.bankBg = BankLoadCallback.text(data, "bank_bg");
                activity.bankError = BankLoadCallback.text(data, "bank_msg");
                show(activity.bankState, activity.bankStatusText);
                show(activity.idState, activity.idStatusText);
                if (open) {
                    activity.openBankAccount();
                }
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }

    /** 1 passed, 3 under review, 4 failed, else not sent. */
    static void show(int state, TextView view) {
        view.setText(1 == state ? "认证通过" : 3 == state ? "审核中" : 4 == state ? "审核失败" : "未认证");
    }
}
