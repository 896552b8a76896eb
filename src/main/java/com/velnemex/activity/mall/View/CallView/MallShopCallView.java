/*
 * Defines the callback contracts between the mall screens and the request objects that serve them.
 * Every nested interface extends BaseOkHttpView, so an implementing screen also receives the
 * shared loading and error callbacks. Each interface pairs a get…Params method, which supplies the
 * form fields for one request, with one or more Set… methods that receive the parsed result.
 * CollectActivity shows the pattern: it passes itself to a MallShopPresenter request object,
 * builds its fields in getCollectMyParams, and gets the lists back through SetCollectArray1 and
 * SetCollectArray2.
 */
package com.velnemex.activity.mall.View.CallView;

import com.velnemex.BaseOkHttpView;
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
import java.util.Map;

public interface MallShopCallView {

    /**
     * 获取退铺信息
     *
     */
    interface DistributorView extends BaseOkHttpView {
        /**
         * Declares no result setter of its own, so the outcome reaches the screen only through the
         * callbacks inherited from BaseOkHttpView.
         */
        Map<String, String> getDistributorParams();
    }
    /**
     * 全网分销商品
     *
     */
    interface AreaGoodsView extends BaseOkHttpView {

        Map<String, String> getAreasParams();

        void SetAreas(ArrayList<MyinfoSourceAreaarea> area);

        void SetAreasGoods(ArrayList<MyInfoSourceIndexGoods> taobao);
    }

    /**
     * 分销首页
     *
     */
    interface SourceIndexView extends BaseOkHttpView {

        Map<String, String> getSourceIndexParams();

        /**
         * The three strings come with the category list; categoryId is a String here, while
         * setMoreData in IndexGoodsView takes its id as an int.
         */
        void SetCategories(String iconOrder,
                           String nameCate,
                           String categoryId,
                           ArrayList<MyInfoSourceIndexCates> categories);

        Map<String, String> getMoreGoodsParams();

        void SetMoreGoods(ArrayList<MyInfoSourceIndexGoods> more_goods);

        void SetOrders(ArrayList<MyinfoSourceIndexOrders> orders);

        void SetGoods(ArrayList<MyInfoSourceIndexGoods> goods);
    }

    /**
     * 领券中心
     *
     */
    interface CouponIndexView extends BaseOkHttpView {

        Map<String, String> getCouponIndexParams();

        void SetCouponIndexArray(ArrayList<InfoCouponIndex> list);
    }

    /**
     * 积分兑换中心
     *
     */
    interface ShoppingCenterView extends BaseOkHttpView {

        Map<String, String> getShoppingCenterParams();

        void SetData(String banners, String shop_integral, String integral_shop);
    }

    /**
     * 全部宝贝
     *
     */
    interface CategoryGoodsView extends BaseOkHttpView {
        /**
         * The method name is spelled getgoryGoodsParams, and implementers must override it exactly
         * as spelled.
         */
        Map<String, String> getgoryGoodsParams();

        void setDataArray(ArrayList<MyInfoCategoryGoods.GoodsListBean> goodsListBeans);

        void setTitleArray(ArrayList<MyInfoCategoryGoods.CategorisBean> categorisBeans);
    }

    /**
     * 商城档口
     *
     */
    interface MallIndexView extends BaseOkHttpView {
        Map<String, String> getMallIndexParams();

        void setCallGoods(ArrayList<InfoMallShop.GoodsBean> goods);
    }

    /**
     * 档口首页及相关信息
     *
     */
    interface IndexGoodsView extends BaseOkHttpView {

        Map<String, String> getIndexGoodsParams();

        void setTabs(ArrayList<MyinfoMallIndex.TabsBean> tabs);

        void setMenus(ArrayList<MyinfoMallIndex.MenuBean> menuBeans);

        /**
         * cateId is an int, unlike the String category id in SetCategories.
         */
        void setMoreData(String cateImg, String cateName, int cateId);

        void setBanners(ArrayList<MyinfoMallIndex.BannersBean> banners);

        void setLists(ArrayList<MyinfoMallIndex.ListBean> goods);

        void setRecommendationTitle(String data);
    }

    /**
     *收货地址 - 修改默认收货地址
     *
     */
    interface AddressSetDefaultView extends BaseOkHttpView {

        Map<String, String> getAddressSetDefaultParams();

        /**
         * The four address views and CollectDelView all declare the same SetSuccess(String)
         * signature, so a class implementing several of them has one body for all of them and
         * cannot tell from the call which request succeeded.
         */
        void SetSuccess(String msg);
    }

    /**
     *收货地址 - 删除收货地址
     *
     */
    interface AddressDeleteView extends BaseOkHttpView {

        Map<String, String> getAddressDeleteParams();

        void SetSuccess(String msg);
    }

    /**
     * 收货地址 - 编辑收货地址
     *
     */
    interface AddressEditView extends BaseOkHttpView {

        Map<String, String> getAddressEditParams();

        void SetSuccess(String msg);
    }

    /**
     *收货地址 - 添加收货地址
     *
     */
    interface AddressAddView extends BaseOkHttpView {

        Map<String, String> getAddressAddParams();

        void SetSuccess(String msg);
    }

    /**
     *
     *收货地址 - 收货地址列表
     *
     */
    interface AddressIndexView extends BaseOkHttpView {

        Map<String, String> getAddressIndexParams();

        void SetAddress(ArrayList<InfoMallAddress> addresses);
    }

    /**
     *收藏 - 删除
     *
     */
    interface CollectDelView extends BaseOkHttpView {

        Map<String, String> getCollectDelParams();

        void SetSuccess(String msg);
    }

    /**
     * 收藏 - 收藏列表
     *
     */
    interface CollectMyView extends BaseOkHttpView {

        Map<String, String> getCollectMyParams();

        /**
         * In CollectActivity this setter receives the goods favourites, which the adapter shows
         * when its type is 1.
         */
        void SetCollectArray1(ArrayList<MyInfoMineCollect1> list1);

        /**
         * Receives the stall (shop) favourites, which the adapter shows when its type is not 1.
         */
        void SetCollectArray2(ArrayList<MyInfoMineCollect0> list2);
    }
}
