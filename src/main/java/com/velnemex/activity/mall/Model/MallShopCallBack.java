/*
 * Result contracts for the mall screens. Each nested interface extends BaseCallBack and names the
 * methods through which one request hands back its outcome. The payloads are ArrayLists of info
 * beans or plain strings. Several callbacks split one result over several methods, so a receiver
 * has to implement every one of them to get the whole result.
 */
package com.velnemex.activity.mall.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoCouponIndex;
import com.velnemex.info.InfoMallAddress;
import com.velnemex.info.InfoMallShop;
import com.velnemex.info.MyInfoCategoryGoods;
import com.velnemex.info.MyInfoMineCollect0;
import com.velnemex.info.MyInfoMineCollect1;
import com.velnemex.info.MyInfoSourceIndexCates;
import com.velnemex.info.MyInfoSourceIndexGoods;
import com.velnemex.info.MyinfoMallIndex;
import com.velnemex.info.MyinfoSourceAreaarea;
import com.velnemex.info.MyinfoSourceIndexOrders;

import java.util.ArrayList;

/**
 * 获取商品回调
 */
public interface MallShopCallBack {

    /**
     * 我的收藏
     */
    interface CollectMyCallBack extends BaseCallBack {
        /**
         * Receives a list of MyInfoMineCollect1 items, while its sibling below receives
         * MyInfoMineCollect0, so the digit in each method name does not match its element type.
         */
        void CallCollectArray1(ArrayList<MyInfoMineCollect1> infoMineCollectArray);

        void CallCollectArray2(ArrayList<MyInfoMineCollect0> infoMineCollectArray);
    }

    /**
     * 收藏删除
     */
    interface CollectDelCallBack extends BaseCallBack {
        /**
         * Deletion reports a message string, unlike the address callbacks below, whose CallSuccess
         * takes no arguments.
         */
        void CallSuccess(String msg);
    }

    /**
     * 加载地址列表
     */
    interface AddressIndexCallBack extends BaseCallBack {
        void CallAddress(ArrayList<InfoMallAddress> infoAddressArray);
    }

    /**
     * 添加收货地址 成功
     */
    interface AddressAddCallBack extends BaseCallBack {
        /**
         * Nothing is passed here, so the added address itself is not handed back by this callback.
         */
        void CallSuccess();
    }

    /**
     * 修改收货地址 成功
     */
    interface AddressEditCallBack extends BaseCallBack {
        void CallSuccess();
    }

    /**
     * 删除收货地址 成功
     */
    interface AddressDeleteCallBack extends BaseCallBack {
        void CallSuccess();
    }

    /**
     * 设为默认收货地址
     */
    interface AddressSetDefaultCallBack extends BaseCallBack {
        void CallSuccess();
    }

    /**
     * 加载商家商品列表
     */
    interface IndexGoodsCallBack extends BaseCallBack {
        /**
         * The six methods of this callback each carry one part of the same result: tabs, banners,
         * menus, list items, a title string and three paging values.
         */
        void CallTabs(ArrayList<MyinfoMallIndex.TabsBean> infoMallIndexTabArray);

        void CallBanners(ArrayList<MyinfoMallIndex.BannersBean> infoMallIndexBannerArray);

        void CallMenus(ArrayList<MyinfoMallIndex.MenuBean> infoMallIndexMenuArray);

        void CallLists(ArrayList<MyinfoMallIndex.ListBean> infoMallIndexListArray);

        void CallRecommendationTitle(String title);

        /**
         * The paging values arrive as strings, so a receiver must parse them before doing any
         * arithmetic.
         */
        void CallMoreData(String more_num, String more_pageno, String more_pageall);
    }

    /**
     * 首页标题列表
     */
    interface CategoryGoodsCallBack extends BaseCallBack {
        void CallTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categorisBeanArray);

        void CallDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goodsListBeanArray);
    }

    /**
     * 首页商品列表
     */
    interface MallIndexCallBack extends BaseCallBack {
        void CallGoods(ArrayList<InfoMallShop.GoodsBean> goodsArray);
    }

    /**
     * 购物中心
     */
    interface ShoppingCenterCallBack extends BaseCallBack {
        /**
         * These are three positional strings, so swapping qrcode and ordernum at a call site would
         * not be caught by the compiler.
         */
        void CallData(String qrcode, String ordernum, String nickname);
    }

    /**
     * 加载更多商品
     */
    interface SourceMoreGoodsCallBack extends BaseCallBack {
        /**
         * Uses the same MyInfoSourceIndexGoods element type as SourceIndexCallBack.CallGoods and
         * SourceAreaGoodsCallBack.CallAreasGoods.
         */
        void CallMoreGoods(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }

    /**
     * 发现货源主页
     */
    interface SourceIndexCallBack extends BaseCallBack {
        void CallOrders(ArrayList<MyinfoSourceIndexOrders> sourceIndexOrdersArray);

        void CallCategories(String tab_active, String num, String pageno, ArrayList<MyInfoSourceIndexCates> infoSourceIndexCatesArraySort);

        void CallGoods(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }

    /**
     * 货源专区
     */
    interface SourceAreaGoodsCallBack extends BaseCallBack {
        void CallAreas(ArrayList<MyinfoSourceAreaarea> areaareasArray);

        void CallAreasGoods(ArrayList<MyInfoSourceIndexGoods> goodsArray);
    }

    /**
     * 商家    来源
     */
    interface DistributorCallBack extends BaseCallBack {
    }

    /**
     * 领取优惠卷列表
     */
    interface CouponIndexCallBack extends BaseCallBack {
        void CallCouponIndexArray(ArrayList<InfoCouponIndex> lists);
    }
}
