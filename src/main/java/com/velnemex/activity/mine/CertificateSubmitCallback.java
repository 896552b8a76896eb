/*
 * Handles the photo-submission answer: on success it toasts, returns 99 and closes the page.
 * release re-enables the submit button.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user/user_certificate_edit (or seller/certificate for a friend): once the photos are
 * sent the screen closes with result 99 (under review); else the message shows.
 */
class CertificateSubmitCallback extends AnswerCallback<MineApproveCredentialsActivity, MyinfoNodata> {

    CertificateSubmitCallback(MineApproveCredentialsActivity activity) {
        super(activity, MyinfoNodata.class, "提交认证__", "网络异常!请检查后重试");
    }

    @Override
    protected void release() {
        // Re-enables the submit button; without this a failed submission would leave it unusable.
        activity.sureButton.setEnabled(true);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "提交成功,请耐心等候审核");
        // setResult comes before finish so the caller receives 99.
        activity.setResult(99);
        activity.finish();
    }
}
