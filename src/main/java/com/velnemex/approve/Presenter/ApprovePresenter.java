/*
 * Presenters that connect an approval view to its network model for two requests: the
 * authentication status query and the ID details query. Each nested class creates its model in the
 * constructor and keeps the view it was given. Its request method shows a loading message, reads
 * the request parameters from the view at call time, and passes them to the model together with an
 * anonymous callback. That callback forwards each possible outcome, whether data, network error,
 * code error, caught exception or lost session, to the matching view method with its arguments
 * unchanged.
 */
package com.velnemex.approve.Presenter;

import com.velnemex.approve.Model.ApproveCallBack;
import com.velnemex.approve.Model.ApprovePostModel;
import com.velnemex.approve.View.ApproveView;

public interface ApprovePresenter {
    class UserAuthManage {
        private final ApprovePostModel.PostUserAuthManage model;
        private ApproveView.UserAuthManageView view;

        public UserAuthManage(ApproveView.UserAuthManageView view) {
            this.model = new ApprovePostModel.PostUserAuthManage();
            this.view = view;
        }

        /**
         * The loading text is shown before the request is sent. The parameter map is fetched fresh
         * on every call, so a change in the view's inputs takes effect on the next query.
         */
        public void PostUserAuthManage() {
            view.showLoading("正在查询认证状态...");
            model.PostUserAuthManage(view.getUserAuthManageParams(), new ApproveCallBack.UserAuthManageCallBack() {
                @Override
                public void CallData(int errCode, int status, String faceId, String faceText) {
                    // The four result values reach the view exactly as the model delivers them.
                    // Any reading of the error code or status is left to the view.
                    view.SetData(errCode, status, faceId, faceText);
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
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    class UserUserBank {
        private final ApprovePostModel.PostUserUserBank model;
        private ApproveView.UserUserBankView view;

        public UserUserBank(ApproveView.UserUserBankView view) {
            this.model = new ApprovePostModel.PostUserUserBank();
            this.view = view;
        }

        /**
         * Same flow as the status query, but with a generic loading message and the ID number
         * result callback.
         */
        public void PostUserUserBank() {
            view.showLoading("加载中...");
            model.PostUserUserBank(view.getUserUserBankParams(), new ApproveCallBack.UserUserBankCallBack() {
                @Override
                public void CallidNo(String idNo, String userName) {
                    // Both strings go straight to the view setter. The view interface names its
                    // second parameter differently, but the value passed in is the one the
                    // callback supplies as userName.
                    view.SetidNo(idNo, userName);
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
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }
}
