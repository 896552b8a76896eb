/*
 * Loads the list of payment channels and uploads location coordinates, each through a presenter
 * that pairs a view interface with a model from GatheringPostModel. Each Post method first asks
 * the view to show a loading dialog. It then hands the model the view's parameter map and an
 * anonymous callback, whose methods forward to the view one to one. Besides the view and model
 * references set in its constructor, a presenter holds no state.
 */
package com.velnemex.gathering.Presenter;

import android.util.Log;

import com.velnemex.gathering.Model.GatheringCallBack;
import com.velnemex.gathering.Model.GatheringPostModel;
import com.velnemex.gathering.View.CallView.GatheringView;
import com.velnemex.info.InfoGatheringBusiness;

import java.util.ArrayList;
import java.util.HashMap;

public interface GatheringPresenter {

    class PostSkbIndexPresenter {

        private GatheringView.SkbIndexView view;
        private GatheringPostModel.PostSkbIndexModel model;

        public PostSkbIndexPresenter(GatheringView.SkbIndexView mainView) {
            this.view = mainView;
            model = new GatheringPostModel.PostSkbIndexModel();
        }

        /**
         * The loading dialog is opened before the request so that the view's DisMiss has a dialog
         * to close; the parameters are read from the view at call time, so they carry the current
         * token.
         */
        public void PostSkbIndex() {
            view.showLoading("支付类型数据加载中...");
            model.PostSkbIndex(view.getParams_2(), new GatheringCallBack.SkbIndexCallBack() {
                @Override
                public void CallNotice(String notice) {
                    Log.e("CallNotice", notice);
                    view.showDialog(notice);
                }

                @Override
                public void CallImage(HashMap<Integer, String> imageList) {
                    view.setCallImage(imageList);
                }

                @Override
                public void CallData(Object data) {
                    // The model passes data as Object; the cast relies on it being an ArrayList of
                    // InfoGatheringBusiness, and any other type throws ClassCastException here.
                    view.setCallData((ArrayList<InfoGatheringBusiness>) data);
                }

                @Override
                public void OnNetError() {
                    // Every network failure reaches the view with the same fixed message, whatever
                    // its cause.
                    view.showNetError("网络错误");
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

    class PostChJfPaySet_ltPresenter {

        private GatheringView.ChJfPaySet_ltView view;
        private GatheringPostModel.PostChJfPaySet_ltModel model;

        public PostChJfPaySet_ltPresenter(GatheringView.ChJfPaySet_ltView mainView) {
            this.view = mainView;
            model = new GatheringPostModel.PostChJfPaySet_ltModel();
        }

        /**
         * The view's parameters are evaluated before the model call starts, so whatever the view
         * reads them from must already be set when this runs.
         */
        public void PostChJfPaySet_lt() {
            view.showLoading("经纬度上传中...");
            model.PostChJfPaySet_lt(view.getChJfPaySetParams(), new GatheringCallBack.ChJfPaySetltCallBack() {
                @Override
                public void ShowSnackbar() {
                    // A successful upload is reported with no payload; the view decides what
                    // follows.
                    view.ShowSnackbar();
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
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
