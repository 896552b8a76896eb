/*
 * Fills MineAccountActivity's withdrawal form from user/user_bank and stores the bank id and the
 * bank list. It sets verified only after every field is in place. A server message leads to an
 * alert that closes the page; a network failure leads to one that offers a retry.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoBank;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

/**
 * Answer of user/user_bank (type 1): the account's card, holder and phone fill the form, and the
 * banks to pick from; errors offer to retry or close.
 */
class AccountBankInfoCallback extends AnswerCallback<MineAccountActivity, Myinfo> {

    AccountBankInfoCallback(MineAccountActivity activity, AjaxParams params, ProgressDialog dialog) {
        // The request params are appended to the label string, so each label names the query it
        // answered.
        super(activity, Myinfo.class, "提现账户__" + params + "__", null, dialog);
    }

    @Override
    protected void onOk(Myinfo info) {
        Gson gson = new Gson();
        JsonObject data = info.getData();
        activity.cardNoEdit.setText(BankLoadCallback.text(data, "bankNo"));
        activity.bankNameView.setText(BankLoadCallback.text(data, "bankName"));
        // A missing bankid reaches Tools.getInt as an empty string.
        activity.bankId = Tools.getInt(BankLoadCallback.text(data, "bankid"));
        activity.branchEdit.setText(BankLoadCallback.text(data, "bankBranch"));
        activity.holderNameEdit.setText(BankLoadCallback.text(data, "name"));
        activity.idCardEdit.setText(BankLoadCallback.text(data, "idNo"));
        activity.phoneEdit.setText(BankLoadCallback.text(data, "bankPhone"));
        // A TypeToken carries the ArrayList<MyinfoBank> element type, which a plain class literal
        // cannot express.
        activity.bankList = gson.fromJson(data.getAsJsonArray("bankList"), new TypeToken<ArrayList<MyinfoBank>>() {}.getType());
        // Set last, so an exception in any step above leaves verified unchanged.
        activity.verified = true;
    }

    @Override
    protected void failed(String msg) {
        // Code 0: the alert's button closes the page.
        activity.showAlert(msg, 0);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        release();
        // Code 1: the alert's button loads the account state again.
        activity.showAlert("加载失败,请检查网络后重试", 1);
    }
}
