/*
 * Holds the home-page endpoint URLs on the plain-HTTP shop base: mall index, recommended goods,
 * sign-in, goods lists, activity goods, browsing history and the jf index.
 */
package com.velnemex.port;

/**
 * 商城
 */
public class PortIndex {
    private static final String PATH = "http://shop.example/Api/";

    public static final String INDEX = PATH + "Mall/index";
    public static final String INDEX_RECOMMEND = PATH + "mall/index_goods";
    /**
     * Same value as MallPort.GOODS_MORE, since both join an identical base and route.
     */
    public static final String GOODS_MORE = PATH + "goods/more_new";
    //签到
    public static final String USER_SIGN = PATH + "user/sign";
    public static final String USER_SIGN_IN = PATH + "user/signin";
    public static final String GOODS_JLIST = PATH + "goods/jlist";
    //活动商品
    public static final String SIGN_GOODS_LIST = PATH + "goods/activity";
    //浏览记录
    public static final String GOODS_HISTORY = PATH + "goods/history";
    //积分商城
    public static final String INTEGRATION = PATH + "jf/index";
}
