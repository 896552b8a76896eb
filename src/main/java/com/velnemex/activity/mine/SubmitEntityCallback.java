/*
 * release enables the input button again. On success a toast is shown and result 99 is set before
 * finish, so the caller receives it. Other answers keep the page open with the message.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of user_entity_edit: once the entity is sent the screen closes with result 99 (under
 * review), which has the approval page load its states again; else the message shows.
 */
class SubmitEntityCallback extends AnswerCallback<MineApproveEntityActivity, MyinfoNodata> {

    SubmitEntityCallback(MineApproveEntityActivity activity) {
        super(activity, MyinfoNodata.class, "实体认证提交__", "网络异常!请检查后重试");
    }

    @Override
    protected void release() {
        activity.inputButton.setEnabled(true);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "提交成功,请耐心等候审核");
        activity.setResult(99);
        activity.finish();
    }
}
