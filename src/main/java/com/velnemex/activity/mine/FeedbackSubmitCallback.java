/*
 * Passes the progress dialog to AnswerCallback along with the log tag and the network-error text.
 * The only page-specific step is the thank-you toast before the page finishes.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of suggestion/submit: a sent opinion closes the page; else its message shows.
 */
class FeedbackSubmitCallback extends AnswerCallback<MineAboutFeedbackActivity, MyinfoNodata> {

    FeedbackSubmitCallback(MineAboutFeedbackActivity activity, ProgressDialog progress) {
        super(activity, MyinfoNodata.class, "意见反馈__", "网络异常!请检查后重试", progress);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "提交成功,感谢您的反馈");
        activity.finish();
    }
}
