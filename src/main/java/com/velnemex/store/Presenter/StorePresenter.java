/*
 * Connects a StoreLeadView to the store-lead request. PostStoreLead takes the parameters from the
 * view, hands them to its own PostStoreStoreLead model, and relays each callback to the matching
 * view method with the values unchanged. The only text the presenter supplies itself is the fixed
 * network-error message.
 */
package com.velnemex.store.Presenter;

import com.velnemex.store.Model.StoreCallBack;
import com.velnemex.store.Model.StorePostModel;
import com.velnemex.store.View.StoreView;

public interface StorePresenter {


    public static class StoreLeadPresenter{
        private StoreView.StoreLeadView view;
        private StorePostModel.PostStoreStoreLead model;
        /**
         * One model is created per presenter and reused for every PostStoreLead call.
         */
        public StoreLeadPresenter(StoreView.StoreLeadView view) {
            this.view = view;
            this.model = new StorePostModel.PostStoreStoreLead();
        }

        public void PostStoreLead() {
            // getParams is read at call time, so the view can change parameters between calls.
            // Each call creates a new anonymous callback bound to this view.
            model.PostStoreStoreLead(view.getParams(), new StoreCallBack.StoreStoreLeadCallBack() {
                @Override
                public void CallStoreName(String StoreName) {
                    view.SetStoreName(StoreName);
                }

                @Override
                public void CallStoreTbimage(String StoreTbimage) {
                    view.SetStoreTbimage(StoreTbimage);
                }

                @Override
                public void CallStoreNotice(String StoreNotice) {
                    view.SetStoreNotice(StoreNotice);
                }

                @Override
                public void CallStoredata(String StoreIncome, String IncomeMonth, String OrderNums, String VisitorNum, String Share, String ShareTitle, String ShareDes) {
                    view.SetStoredata(StoreIncome,IncomeMonth, OrderNums, VisitorNum, Share, ShareTitle,ShareDes);
                }

                @Override
                public void OnNetError() {
                    // A network failure shows this fixed message rather than any detail from the
                    // exception.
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
                public void CatchError(String error) {
                    view.showCatchError(error.toString());
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }


    }

}
