/*
 * release enables the submit button again. On success a toast is shown before finishing, and it
 * stays on screen after the page closes.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user/user_info_edit: the saved profile closes the page; else the message shows and
 * the button works again.
 */
class ProfileSubmitCallback extends AnswerCallback<MineDetailsActivity, MyinfoNodata> {

    ProfileSubmitCallback(MineDetailsActivity activity) {
        super(activity, MyinfoNodata.class, "资料提交__", "网络异常!请检查后重试");
    }

    @Override
    protected void release() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "资料修改成功");
        activity.finish();
    }
}
