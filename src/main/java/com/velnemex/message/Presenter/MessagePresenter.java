/*
 * Connects each message view to its request model. A presenter shows a loading message, asks the
 * view for request parameters, runs the matching MessagePostModel request, and forwards every
 * callback hook one for one to the view method of the same name. A presenter keeps no request
 * state of its own, so calling the post method again, as retry and paging do, sends a new request
 * with whatever parameters the view returns at that moment.
 */
package com.velnemex.message.Presenter;

import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.message.Model.MassageCallBack;
import com.velnemex.message.Model.MessagePostModel;
import com.velnemex.message.View.CallView.MessageView;

import java.util.ArrayList;

public interface MessagePresenter {

    /**
     * 消息管理首页P层
     */
    class MsgManageIndexPresenter {
        private final MessageView.MsgManageIndexView
                view;
        /**
         * Each presenter creates and owns its model instance; the model class has no fields, so
         * one instance serves every request.
         */
        private final MessagePostModel.PostMsgManageIndex
                model = new MessagePostModel.PostMsgManageIndex();

        public MsgManageIndexPresenter(MessageView.MsgManageIndexView view) {
            this.view = view;
        }

        public void PostMsgManageIndex() {
            // This is shown before the request starts, and the model's DisMiss hook closes it on
            // every reply or failure.
            view.showLoading("消息数据加载中...");
            // Params are read from the view at call time, which is how changes to
            // MessageDescActivity's page and type reach each new request.
            model.PostMsgManageIndexModel(view.getMsgManageIndexParams(), new MassageCallBack.MsgManageIndexCallBack() {

                @Override
                public void CallMessageArray(ArrayList<InfoMessage> result) {
                    view.SetMessageArray(result);
                }

                @Override
                public void OnNetError() {
                    // The exception detail is dropped here; the view gets a fixed message and
                    // decides how to offer a retry.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String result, int code) {
                    view.showCordError(result,code);
                }

                @Override
                public void CatchError(String string) {
                    view.showCatchError(string);
                }

                @Override
                public void LoseError(String result) {
                    view.showLoseDialog(result);
                }
            });
        }

    }

    /**
     * 消息列表P
     */
    class MsgManageMsgListPresenter {
        private final MessageView.MsgManageMsgListView
                view;
        private final MessagePostModel.PostMsgManageMsgList
                model = new MessagePostModel.PostMsgManageMsgList();

        public MsgManageMsgListPresenter(MessageView.MsgManageMsgListView view) {
            this.view = view;
        }

        public void PostMsgManageMsgList() {
            // Same flow as the index presenter, with its own loading text.
            view.showLoading("消息列表加载中...");

            model.PostMsgManageMsgList(view.getMsgManageMsgListParams(), new MassageCallBack.MsgManageMsgListCallBack() {

                @Override
                public void CallMsgListArray(ArrayList<MyinfoMineMsgOrder> result) {
                    view.SetMsgListArray(result);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String result, int code) {
                    view.showCordError(result,code);
                }

                @Override
                public void CatchError(String string) {
                    view.showCatchError(string);
                }

                @Override
                public void LoseError(String result) {
                    view.showLoseDialog(result);
                }
            });
        }

    }

}
