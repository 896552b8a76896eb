/*
 * Screen contracts for the four presenters in StoreBasePresenter. Each one extends BaseOkHttpView,
 * which must provide the loading, dismiss and error methods the presenters call. Each also adds a
 * getter for the request parameters and setters that receive the parsed results.
 */
package com.velnemex.activity.store.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface StoreBaseView {
    //分类图片
    interface MallSearchView extends BaseOkHttpView {
        /**
         * Read once at the start of each request; the returned map becomes that request's
         * parameters.
         */
        Map<String, String> getMallSearchParams();
        void SetMallSearchData(List<InfoMallSearch.GoodsBean> goods);
    }

    //货源分类
    interface SourceMoreGoodsView extends BaseOkHttpView {
        Map<String, String> getSourceMoreGoodsParams();
        void SetGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }

    //货源
    interface SourceIndexView extends BaseOkHttpView {
        Map<String, String> getSourceIndexParams();
        /**
         * Receives the four tip strings in exactly the order the presenter forwards them.
         */
        void SetOrder(String tip, String tip_bgcolor, String tip_color, String tip_ad);
        void SetBanners(List<InfoSourceIndex.BannersBean> banners);
        void SetCategories(List<InfoSourceIndex.CategoriesBean> categories);
        void SetSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> sellersCount);
        void SetNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> aNew);
        void SetBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> brokerage);
    }

    //拼命揽店
    interface StoreStoreLeadView extends BaseOkHttpView {
        /**
         * Each setter below gets one string field of the response unchanged.
         */
        Map<String, String> getStoreStoreLeadParams();
        void SetName(String name);
        void SetLogo(String logo);
        void SetNotice(String notice);
        void SetIncome(String income);
        void SetIncomeMonth(String income_month);
        void SetOrderNums(String order_nums);
        void SetVistorNum(String vistor_num);
        void SetShare(String share);
        void SetShareTitle(String share_title);
        void SetShareDes(String share_des);
    }

}
