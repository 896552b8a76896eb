/*
 * Handles the answer to the account submission. On success it toasts, returns 99 and closes
 * MineAccountActivity; on refusal it only toasts the server's message.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

/**
 * Answer of user/user_bank_edit: once the account is sent the page closes with result 99, which
 * the approval page shows as under review; else the message shows.
 */
class AccountBankSubmitCallback extends AnswerCallback<MineAccountActivity, MyinfoNodata> {

    AccountBankSubmitCallback(MineAccountActivity activity, AjaxParams params, ProgressDialog dialog) {
        super(activity, MyinfoNodata.class, "提现账户提交__" + params + "__", "提交失败,请检查网络后重试", dialog);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtil.show("提交成功,请耐心等候审核");
        // setResult comes before finish so the caller receives 99.
        activity.setResult(99);
        activity.finish();
    }

    @Override
    protected void failed(String msg) {
        // The page stays open, so the user can correct the form and send it again.
        ToastUtil.show(msg);
    }
}
