/*
 * Handles the comment post's answer through AnswerCallback. release hands the send button back. On
 * success the text box is emptied and then hidden, so the next comment starts blank.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.ToastUtils2;

/**
 * Answer of team/addThread: the sent comment closes the comment box.
 */
class CommentSubmitCallback extends AnswerCallback<MineGroupItemsActivity, MyinfoNodata> {

    CommentSubmitCallback(MineGroupItemsActivity activity) {
        super(activity, MyinfoNodata.class, "评论__", "网络异常!请检查后重试");
    }

    @Override
    protected void release() {
        activity.commentSendButton.setEnabled(true);
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        ToastUtils2.show(activity, "评论成功");
        activity.commentEdit.setText("");
        activity.hideCommentBox();
    }
}
