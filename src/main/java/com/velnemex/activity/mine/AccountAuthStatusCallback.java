package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageUtil;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of user/auth_manage when the account page refreshes (state -1): with no account yet (2)
 * the form opens; else the account's card and its state show (1 passed: "change", 3 under review,
 * 4 failed with its reason). Errors offer to retry or close.
 */
class AccountAuthStatusCallback extends AjaxCallBack<String> {

    private final MineAccountActivity activity;
    private final ProgressDialog dialog;

    AccountAuthStatusCallback(MineAccountActivity activity, ProgressDialog dialog) {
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
                activity.state = Tools.getInt(BankLoadCallback.text(data, "bank"), 2);
                if (activity.state == 2) {
                    activity.showNextStep();
                    activity.loadBankInfo();
                    return;
                }
                ImageUtil.loadImage(BankLoadCallback.text(data, "bank_bg"), activity.bankBgImage);
                activity.bankNoText.setText(BankLoadCallback.text(data, "bank_no"));
                if (activity.state == 4) {
                    activity.bankErrorText.setText(BankLoadCallback.text(data, "bank_msg"));
                }
                activity.statusText.setText(activity.state == 1 ? "换绑" : activity.state == 4 ? "审核失败" : "审核中");
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                activity.showAlert(info.getMsg(), 0);
            }
        } catch (Exception e) {
            activity.loge.er(e);
            activity.showAlert("JSON解析异常", 0);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        dialog.dismiss();
        activity.showAlert("加载失败,请检查网络后重试", 1);
    }
}
