/*
 * Four presenters each connect one request model to one screen contract from StoreBaseView. A Post
 * method shows a loading message, reads the request parameters from the view at that moment, and
 * passes them to the model together with an anonymous callback. That callback forwards every
 * result and every error straight to the same view without changing the data. The presenters
 * therefore hold no state beyond the model they create and the view given to their constructor.
 * The view must be able to answer its parameter getter and its setters by the time a Post method
 * runs.
 */
package com.velnemex.activity.store.Presenter;

import com.velnemex.activity.store.Model.StoreBaseCallBack;
import com.velnemex.activity.store.Model.StoreBasePostModel;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a container: classes nested in an interface are implicitly public and static, so
 * each presenter is built on its own without any outer instance.
 */
public interface StoreBasePresenter {

    //分类图片
    class MallSearchPresenter{
        /**
         * Each presenter creates and owns its own model, so no two presenters share a request
         * model.
         */
        private final StoreBasePostModel.MallSearchPostModel model = new StoreBasePostModel.MallSearchPostModel();
        private StoreBaseView.MallSearchView view;

        /**
         * The view passed here is the only one this presenter talks to; it supplies the parameters
         * and receives all results and errors.
         */
        public MallSearchPresenter(StoreBaseView.MallSearchView view) {
            this.view = view;
        }

        public void PostMallSearch(){
            // The loading message goes up before the model is called, so it is already showing
            // when any result or error arrives.
            view.showLoading("分类数据加载中...");
            // Parameters are read fresh on every call, so changing what getMallSearchParams
            // returns between calls changes the next request.
            model.PostMallSearch(view.getMallSearchParams(), new StoreBaseCallBack.MallSearchCallBack() {
                @Override
                public void CallMallSearchData(List<InfoMallSearch.GoodsBean> goods) {
                    view.SetMallSearchData(goods);
                }

                @Override
                public void OnNetError() {
                    // The model passes no detail here; the view always receives the same fixed
                    // network-error text.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // The server's message and code are passed through unchanged for the view to
                    // display.
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String msg) {
                    view.showCatchError(msg);
                }

                @Override
                public void LoseError(String msg) {
                    // Routed to showLoseDialog, a separate view method from showCatchError, so the
                    // view can treat this case on its own.
                    view.showLoseDialog(msg);
                }
            });
        }
    }
    //货源分类
    class SourceMoreGoodsPresenter{
        private final StoreBasePostModel.SourceMoreGoodsPostModel model = new StoreBasePostModel.SourceMoreGoodsPostModel();
        private final StoreBaseView.SourceMoreGoodsView view;

        public SourceMoreGoodsPresenter(StoreBaseView.SourceMoreGoodsView view) {
            this.view = view;
        }

        /**
         * Same flow as PostMallSearch: loading text, parameters from the view, then results and
         * errors forwarded to it; the result arrives as one ArrayList of goods.
         */
        public void PostSourceMoreGoods(){
            view.showLoading("商品加载中...");
            model.PostSourceMoreGoods(view.getSourceMoreGoodsParams(), new StoreBaseCallBack.SourceMoreGoodsCallBack() {
                @Override
                public void CallGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray) {
                    view.SetGoodsArray(goodsArray);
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
                    view.showCordError(msg,code);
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
    //货源
    class SourceIndexPresenter{
        private final StoreBasePostModel.SourceIndexPostModel model = new StoreBasePostModel.SourceIndexPostModel();
        private StoreBaseView.SourceIndexView view;

        public SourceIndexPresenter(StoreBaseView.SourceIndexView view) {
            this.view = view;
        }

        /**
         * Unlike the other presenters, here the model reports the response in several parts, each
         * forwarded to its own view setter, so the view fills its sections one call at a time.
         */
        public void PostSourceIndex(){
            view.showLoading("货源数据加载中...");
            model.PostSourceIndex(view.getSourceIndexParams(), new StoreBaseCallBack.SourceIndexCallBack() {
                @Override
                public void CallOrder(String tip, String tip_bgcolor, String tip_color, String tip_ad) {
                    // The four tip strings keep the order the model passes them in; swapping
                    // parameters on either side would put values into the wrong fields.
                    view.SetOrder(tip,tip_bgcolor,tip_color,tip_ad);
                }

                @Override
                public void CallBanners(List<InfoSourceIndex.BannersBean> banners) {
                    view.SetBanners(banners);
                }

                @Override
                public void CallCategories(List<InfoSourceIndex.CategoriesBean> categories) {
                    view.SetCategories(categories);
                }

                // The three goods sections arrive as separate lists, each sent to its matching
                // setter.
                @Override
                public void CallSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> sellersCount) {
                    view.SetSellersCount(sellersCount);
                }

                @Override
                public void CallNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> aNew) {
                    view.SetNew(aNew);
                }

                @Override
                public void CallBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> brokerage) {
                    view.SetBrokerage(brokerage);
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
                    view.showCordError(msg,code);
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
    //拼命揽店
    class StoreStoreLeadPresenter{
        private final StoreBasePostModel.StoreStoreLeadPostModel model = new StoreBasePostModel.StoreStoreLeadPostModel();
        private final StoreBaseView.StoreStoreLeadView view;

        public StoreStoreLeadPresenter(StoreBaseView.StoreStoreLeadView view) {
            this.view = view;
        }

        /**
         * The response arrives as ten separate strings, each passed unchanged to its own view
         * setter, alongside the same error and dismiss callbacks as the other presenters.
         */
        public void PostStoreStoreLead(){
            view.showLoading("玩命加载中...");
            model.PostStoreStoreLead(view.getStoreStoreLeadParams(), new StoreBaseCallBack.StoreStoreLeadCallBack() {
                @Override
                public void CallName(String name) {
                    view.SetName(name);
                }

                @Override
                public void CallLogo(String logo) {
                    view.SetLogo(logo);
                }

                @Override
                public void CallNotice(String notice) {
                    view.SetNotice(notice);
                }

                @Override
                public void CallIncome(String income) {
                    view.SetIncome(income);
                }

                @Override
                public void CallIncomeMonth(String income_month) {
                    view.SetIncomeMonth(income_month);
                }

                @Override
                public void CallOrderNums(String order_nums) {
                    view.SetOrderNums(order_nums);
                }

                @Override
                public void CallVistorNum(String vistor_num) {
                    view.SetVistorNum(vistor_num);
                }

                @Override
                public void CallShare(String share) {
                    view.SetShare(share);
                }

                @Override
                public void CallShareTitle(String share_title) {
                    view.SetShareTitle(share_title);
                }

                @Override
                public void CallShareDes(String share_des) {
                    view.SetShareDes(share_des);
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
                    view.showCordError(msg,code);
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
