package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoBank;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Answer of user/user_bank (type 1): the account's card, holder and phone fill the form, and the
 * banks to pick from; errors offer to retry or close.
 */
class AccountBankInfoCallback extends AjaxCallBack<String> {

    private final MineAccountActivity activity;
    private final AjaxParams params;
    private final ProgressDialog dialog;

    AccountBankInfoCallback(MineAccountActivity activity, AjaxParams params, ProgressDialog dialog) {
        this.activity = activity;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("提现账户__" + params + "__" + t);
        dialog.dismiss();
        try {
            Gson gson = new Gson();
            Myinfo info = gson.fromJson(t, Myinfo.class);
            if (info.getCode() == 0) {
                JsonObject data = info.getData();
                activity.cardNoEdit.setText(BankLoadCallback.text(data, "bankNo"));
                activity.bankNameView.setText(BankLoadCallback.text(data, "bankName"));
                activity.bankId = Tools.getInt(BankLoadCallback.text(data, "bankid"));
                activity.branchEdit.setText(BankLoadCallback.text(data, "bankBranch"));
                activity.holderNameEdit.setText(BankLoadCallback.text(data, "name"));
                activity.idCardEdit.setText(BankLoadCallback.text(data, "idNo"));
                activity.phoneEdit.setText(BankLoadCallback.text(data, "bankPhone"));
                activity.bankList = gson.fromJson(data.getAsJsonArray("bankList"), new TypeToken<ArrayList<MyinfoBank>>() {}.getType());
                activity.verified = true;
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
