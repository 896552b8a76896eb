/*
 * Callback contracts between the store post models and their presenters. Each nested interface
 * extends BaseCallBack and adds one method per part of its answer. StoreBasePostModel calls these
 * methods in a fixed order after a code-0 answer. For the source index that order is CallOrder
 * (only when an order object exists), then banners, categories and the three goods sections. The
 * lead screen gets each of its fields as a separate string.
 */
package com.velnemex.activity.store.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoMallSearch;
import com.velnemex.info.InfoSourceIndex;
import com.velnemex.info.MyInfoSourceIndexGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * What each store request hands back to its presenter; errors and the end of loading come through
 * BaseCallBack.
 */
public interface StoreBaseCallBack {

    //分类图片
    interface MallSearchCallBack extends BaseCallBack {
        void CallMallSearchData(List<InfoMallSearch.GoodsBean> goods);
    }

    //货源分类
    interface SourceMoreGoodsCallBack extends BaseCallBack {
        void CallGoodsArray(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }

    //货源
    interface SourceIndexCallBack extends BaseCallBack {
        /**
         * Takes the four tip strings of the "order" object. It is not called when the answer has
         * no order object.
         */
        void CallOrder(String tip, String tip_bgcolor, String tip_color, String tip_ad);

        void CallBanners(List<InfoSourceIndex.BannersBean> banners);

        void CallCategories(List<InfoSourceIndex.CategoriesBean> categories);

        /**
         * The three goods-section methods each get the "goods" list of their section, which is
         * empty when the section or the list is missing.
         */
        void CallSellersCount(List<InfoSourceIndex.GoodsSectionsBean.SellersCountBean.GoodsBean> sellersCount);

        void CallNew(List<InfoSourceIndex.GoodsSectionsBean.NewBean.GoodsBeanX> aNew);

        void CallBrokerage(List<InfoSourceIndex.GoodsSectionsBean.BrokerageBean.GoodsBeanXX> brokerage);
    }

    //拼命揽店
    interface StoreStoreLeadCallBack extends BaseCallBack {
        /**
         * Each lead method gets one field; a missing field arrives as "" because the model reads
         * every field with optString.
         */
        void CallName(String name);

        void CallLogo(String logo);

        void CallNotice(String notice);

        void CallIncome(String income);

        void CallIncomeMonth(String income_month);

        void CallOrderNums(String order_nums);

        void CallVistorNum(String vistor_num);

        void CallShare(String share);

        void CallShareTitle(String share_title);

        void CallShareDes(String share_des);
    }
}
