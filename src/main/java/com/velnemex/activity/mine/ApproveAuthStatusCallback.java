/*
 * Parses user/auth_manage for MineApprove1Activity: it stores the account and ID states and the
 * card's fields, then sets both status texts. If the refresh was started by a tap on the account,
 * it then opens the account page.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.Myinfo;
import com.velnemex.utils.Tools;

/**
 * Answer of user/auth_manage: the states of the withdrawal account (bank) and the ID card (cred),
 * and the account's card (bank_no, bank_bg, bank_msg: why a review failed). A refresh asked for by
 * a tap on the account (state 8) then opens the account.
 */
class ApproveAuthStatusCallback extends AnswerCallback<MineApprove1Activity, Myinfo> {

    ApproveAuthStatusCallback(MineApprove1Activity activity, ProgressDialog dialog) {
        super(activity, Myinfo.class, "认证状态__", "网络异常!请检查后重试", dialog);
    }

    @Override
    protected void onOk(Myinfo info) {
        JsonObject data = info.getData();
        // Read before bankState is overwritten: the value 8 only marks the tap that asked for this
        // refresh, and the new state replaces it.
        boolean open = activity.bankState == 8;
        // A missing field arrives as an empty string and falls back to 2.
        activity.bankState = Tools.getInt(BankLoadCallback.text(data, "bank"), 2);
        activity.idState = Tools.getInt(BankLoadCallback.text(data, "cred"), 2);
        activity.bankNo = BankLoadCallback.text(data, "bank_no");
        activity.bankBg = BankLoadCallback.text(data, "bank_bg");
        activity.bankError = BankLoadCallback.text(data, "bank_msg");
        show(activity.bankState, activity.bankStatusText);
        show(activity.idState, activity.idStatusText);
        // The account opens only after the fresh state is stored, so it sees the current values.
        if (open) {
            activity.openBankAccount();
        }
    }

    /** 1 passed, 3 under review, 4 failed, else not sent. */
    static void show(int state, TextView view) {
        // 0, 2 and any unknown code all read as not sent.
        view.setText(1 == state ? "认证通过" : 3 == state ? "审核中" : 4 == state ? "审核失败" : "未认证");
    }
}
