/*
 * Request side of the mall data layer. Each nested interface declares a method that takes a map of
 * string parameters together with the matching callback type from MallShopCallBack, and that
 * callback is where the request's results are delivered. Pairing each request with its callback
 * type fixes at compile time which result methods a caller must implement.
 */
package com.velnemex.activity.mall.Model;

import java.util.Map;

/**
 * 数据操作的实现接口
 */
public interface MallShopModel {

    /**
     * 我的收藏
     */
    interface CollectMy {
        /**
         * The params map holds only string values, so numeric or boolean request fields must be
         * turned into text before the call.
         */
        void PostCollectMy(Map<String, String> params, MallShopCallBack.CollectMyCallBack callBack);
    }

    /**
     * 收藏删除
     */
    interface CollectDel {
        void PostCollectDel(Map<String, String> params, MallShopCallBack.CollectDelCallBack callBack);
    }

    /**
     * 获取收货地址列表
     */
    interface AddressIndex {
        void PostAddressIndex(Map<String, String> params, MallShopCallBack.AddressIndexCallBack callBack);
    }

    /**
     * 添加收货地址
     */
    interface AddressAdd {
        void PostAddressAdd(Map<String, String> params, MallShopCallBack.AddressAddCallBack callBack);
    }

    /**
     * 修改收货地址
     */
    interface AddressEdit {
        void PostAddressEdit(Map<String, String> params, MallShopCallBack.AddressEditCallBack callBack);
    }

    /**
     * 删除收货地址
     */
    interface AddressDelete {
        void PostAddressDelete(Map<String, String> params, MallShopCallBack.AddressDeleteCallBack callBack);
    }

    /**
     * 设为默认收货地址
     */
    interface AddressSetDefault {
        void PostAddressSetDefault(Map<String, String> params, MallShopCallBack.AddressSetDefaultCallBack callBack);
    }

    /**
     * 商家商品列表
     */
    interface IndexGoods {
        void PostIndexGoods(Map<String, String> params, MallShopCallBack.IndexGoodsCallBack callBack);
    }

    /**
     * 首页标题列表
     */
    interface CategoryGoods {
        void PostCategoryGoods(Map<String, String> params, MallShopCallBack.CategoryGoodsCallBack callBack);
    }

    /**
     * 首页商品列表
     */
    interface MallIndex {
        /**
         * Same method name as IndexGoods.PostIndexGoods but paired with MallIndexCallBack, so a
         * class implementing both interfaces gets two overloads told apart only by their callback
         * type.
         */
        void PostIndexGoods(Map<String, String> params, MallShopCallBack.MallIndexCallBack callBack);
    }

    /**
     * 购物中心
     */
    interface ShoppingCenter {
        void PostShoppingCenter(Map<String, String> params, MallShopCallBack.ShoppingCenterCallBack callBack);
    }

    /**
     * 发现货源
     */
    interface SourceIndex {
        void PostSourceIndex(Map<String, String> params, MallShopCallBack.SourceIndexCallBack callBack);

        /**
         * Second entry point of SourceIndex, which reports through SourceMoreGoodsCallBack and so
         * returns only a goods list, with no orders or categories.
         */
        void PostSourceMoreGoods(Map<String, String> params, MallShopCallBack.SourceMoreGoodsCallBack callBack);
    }

    /**
     * 货源专区
     */
    interface PostAreaGoods {
        void PostAreaGoods(Map<String, String> params, MallShopCallBack.SourceAreaGoodsCallBack callBack);
    }

    /**
     * 商家来源
     */
    interface PostDistributor {
        /**
         * DistributorCallBack declares no methods of its own, so results can come back only
         * through what BaseCallBack declares.
         */
        void PostDistributor(Map<String, String> params, MallShopCallBack.DistributorCallBack callBack);
    }

    /**
     * 领取优惠卷列表
     */
    interface PostCouponIndex {
        void PostCouponIndex(Map<String, String> params, MallShopCallBack.CouponIndexCallBack callBack);
    }
}
