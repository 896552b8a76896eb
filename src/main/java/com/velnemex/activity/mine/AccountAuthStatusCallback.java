/*
 * Parses user/auth_manage for MineAccountActivity and stores the bank state in activity.state.
 * With no account it moves on to the form; otherwise it shows the card and its state text. Server
 * messages and network failures both go to showAlert, with codes that choose between closing and
 * retrying.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.ImageUtil;
import com.velnemex.utils.Tools;

/**
 * Answer of user/auth_manage when the account page refreshes (state -1): with no account yet (2)
 * the form opens; else the account's card and its state show (1 passed: "change", 3 under review,
 * 4 failed with its reason). Errors offer to retry or close.
 */
class AccountAuthStatusCallback extends AnswerCallback<MineAccountActivity, Myinfo> {

    AccountAuthStatusCallback(MineAccountActivity activity, ProgressDialog dialog) {
        super(activity, Myinfo.class, "认证状态__", null, dialog);
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        // BankLoadCallback.text returns an empty string for a missing or null field; 2 is passed
        // to Tools.getInt as its fallback.
        activity.state = Tools.getInt(BankLoadCallback.text(data, "bank"), 2);
        if (activity.state == 2) {
            // No account yet: show the next step and load the bank details. The return skips the
            // card display, which would have nothing to show.
            activity.showNextStep();
            activity.loadBankInfo();
            return;
        }
        ImageUtil.loadImage(BankLoadCallback.text(data, "bank_bg"), activity.bankBgImage);
        activity.bankNoText.setText(BankLoadCallback.text(data, "bank_no"));
        // Only a failed review fills the error text; other states leave it as it was.
        if (activity.state == 4) {
            activity.bankErrorText.setText(BankLoadCallback.text(data, "bank_msg"));
        }
        // Any state other than 1 and 4, including 3, reads as under review.
        activity.statusText.setText(activity.state == 1 ? "换绑" : activity.state == 4 ? "审核失败" : "审核中");
    }

    @Override
    protected void failed(String msg) {
        // Passing 0 makes the alert's button close the page.
        activity.showAlert(msg, 0);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // onFailure is overridden whole, so release runs here before the retry alert (code 1).
        release();
        activity.showAlert("加载失败,请检查网络后重试", 1);
    }
}
