package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer of team/addThread: the sent comment closes the comment box.
 */
class CommentSubmitCallback extends AjaxCallBack<String> {

    private final MineGroupItemsActivity activity;

    CommentSubmitCallback(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        activity.loge.e("评论__" + t);
        activity.commentSendButton.setEnabled(true);
        try {
            MyinfoNodata info = new Gson().fromJson(t, MyinfoNodata.class);
            if (info.getCode() == 0) {
                ToastUtils2.show(activity, "评论成功");
                activity.commentEdit.setText("");
                activity.hideCommentBox();
            } else if (info.getCode() == 400003) {
                Tools.error404Dialog(activity, info.getMsg());
            } else {
                ToastUtils2.show(activity, info.getMsg());
            }
        } catch (Exception e) {
            activity.loge.er(e);
            ToastUtils2.show(activity, "JSON解析异常");
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.commentSendButton.setEnabled(true);
        ToastUtils2.show(activity, "网络异常!请检查后重试");
    }
}
