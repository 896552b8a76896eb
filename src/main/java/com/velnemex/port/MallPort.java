/*
 * Collects the mall endpoint URLs for goods, cart, delivery address, order, supplier order and
 * collection actions. Each is formed by appending a route to the single base in PATH. Every field
 * is a static final String made from constant expressions, so Java inlines its value into calling
 * classes at compile time. This means an edit to PATH or to a route only takes effect once those
 * callers are recompiled too.
 */
package com.velnemex.port;

/**
 * 商城
 */
public class MallPort {
    /**
     * PATH ends with a slash, so every route below starts without one. For example, DETAIL becomes
     * PATH followed by goods/detail.
     */
    private static final String PATH = "http://shop.example/Api/";

    //中心
    public static final String MALL_CENTER = PATH + "mall/mallcenter";
    //商品详情
    public static final String GOODS_MORE = PATH + "goods/more_new";
    /**
     * Shares the goods/ segment with GOODS_MORE; the final action name alone tells them apart.
     */
    public static final String DETAIL = PATH + "goods/detail";
    public static final String COMMENT = PATH + "goods/comment";
    //购物车
    public static final String CART_INDEX = PATH + "cart/index";
    public static final String CART_DELETE = PATH + "cart/delete";
    public static final String CART_ADD = PATH + "cart/add";
    /**
     * The cart routes all share the cart/ segment. Some actions use underscores, such as
     * cart_get_sku, and are kept exactly as written.
     */
    public static final String CART_GET_SKU = PATH + "cart/cart_get_sku";
    public static final String CART_SAVE_CART_EDIT = PATH + "cart/save_cart_edit";
    public static final String CART_FAV_GOODS = PATH + "cart/fav_goods";
    //收货地址
    public static final String ADDRESS_INDEX = PATH + "address/index";
    public static final String ADDRESS_ADD = PATH + "address/add";
    public static final String ADDRESS_EDIT = PATH + "address/edit";
    public static final String ADDRESS_DELETE = PATH + "address/delete";
    public static final String ADDRESS_SET_DEFAULT = PATH + "address/set_default";
    //构建订单
    public static final String ORDER_BUILD = PATH + "order/build";
    //订单列表
    public static final String ORDER_INDEX = PATH + "order/index";
    //删除
    public static final String ORDER_DELETE = PATH + "order/delete";
    //取消
    public static final String ORDER_CANCEL = PATH + "order/cancel";
    //确认订单
    public static final String ORDER_CONFIRM = PATH + "order/confirm";
    //评论晒图
    public static final String ORDER_COMMENT = PATH + "order/comment";
    //物流
    public static final String ORDER_EXPRESS = PATH + "order/express";
    //提醒
    public static final String ORDER_REMIND = PATH + "order/remind";
    //修改数量
    public static final String ORDER_CHG_NUM = PATH + "order/chg_num";
    //收货
    public static final String ORDER_RECEIVE = PATH + "order/receive";
    //详情
    public static final String ORDER_INFO = PATH + "order/info";
    //供应商订单列表
    public static final String SUPPLIERORDER_INDEX = PATH + "SupplierOrder/index";
    //收藏
    public static final String COLLECTION_INDEX = PATH + "collection/index";
    //添加收藏
    public static final String COLLECTION = PATH + "collection/goods";
}
