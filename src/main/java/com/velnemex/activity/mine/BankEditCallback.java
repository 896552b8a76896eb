/*
 * Handles the card-save answer for MineApproveBankActivity: on success it toasts, returns 99 and
 * closes. release re-enables the submit button.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user/user_bank_edit: once the card is saved the screen closes with result 99, which
 * has its caller load the approval states again; else the message shows and the button works again.
 */
class BankEditCallback extends AnswerCallback<MineApproveBankActivity, MyinfoNodata> {

    BankEditCallback(MineApproveBankActivity activity) {
        super(activity, MyinfoNodata.class, "银行卡认证__", "网络异常!请检查后重试");
    }

    @Override
    protected void release() {
        // Re-enables the submit button; without this a failed save would leave it unusable.
        activity.sureButton.setEnabled(true);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "提交成功");
        // setResult comes before finish so the caller receives 99.
        activity.setResult(99);
        activity.finish();
    }
}
