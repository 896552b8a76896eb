/*
 * Collects the request URLs of the flm endpoints as public constants, each formed by appending a
 * route segment to one shared base path.
 */
package com.velnemex.fulinm.port;

public class PortFlm {

    /**
     * Shared prefix for every endpoint below; it ends with a slash, so each route is appended
     * without one, e.g. PATH + "flm/register".
     */
    private static final String PATH = "https://app.shop.example/index.php/rrg/";

    /**
     * Each constant is a compile-time constant expression, so Java inlines its value into the
     * classes that read it; after changing PATH or a route, those classes must be recompiled too.
     * Route strings must match the server exactly, e.g. FLM_SN_INFO and FLM_FINDSN point to the
     * different routes bindedsn and findsn.
     */
    public static final String FLM_REGISTER = PATH + "flm/register";             //注册
    public static final String FLM_TRADE_LIST = PATH + "flm/trade_list";         //交易列表

    public static final String FLM_TRADE_DETAIL = PATH + "flm/trade_detail";     //交易详情
    public static final String FLM_IDX = PATH + "flm/idx";                       //初始化页面
    public static final String FLM_SIGN = PATH + "flm/signin";                //签到
    public static final String FLM_SIGNINFO = PATH + "flm/signinfo";                   //签到信息
    public static final String FLM_CARDINIT = PATH + "flm/cardinit";
    public static final String FLM_IDENTFICATION = PATH + "flm/identfication";                 //实名
    public static final String FLM_CITY = PATH + "flm/get_city_list";                 //获取城市列表
    public static final String FLM_PROVINCE = PATH + "flm/get_province_list";                 //获取省份列表
    public static final String FLM_APPLY_MACH = PATH + "flm/applymach";                 //申请领取
    public static final String FLM_SN_INFO = PATH + "flm/bindedsn";                 //获取Sn
    public static final String FLM_BIND = PATH + "flm/bindsn";                 //绑定
    public static final String FLM_FINDSN = PATH + "flm/findsn";                 //获取sn
    public static final String FLM_EXPRESS = PATH + "flm/express";                 //物流信息
    public static final String FLM_INDEX = PATH + "flm/index";
    public static final String FLM_RECHARGE = PATH + "flm/recharge";
    public static final String FLM_CARD_INFO = PATH + "flm/cardinfo";
    public static final String FLM_CHANGE_CARD = PATH + "flm/cardchange";                 //更换卡号
    public static final String FLM_SNBRAND = PATH + "flm/snbrand";                 // 获取品牌信息
    public static final String FLM_UNBIND = PATH + "flm/unbindsn";
}
