/*
 * String error codes reported by SDK dialogs, grouped by feature: app and user checks, appkey and
 * bundle id, input validation, reader timeouts and battery, payment and query calls, cardholder
 * saving, real-name checks, card binding and extra authentication. Values repeat across groups:
 * "-0001" is held by five constants, "-0002" by three and "-0003" by two, so a code's meaning
 * depends on which call returned it. "0013" and "-0013" differ only in the sign.
 * CloudFlash_NoOrderNo and CloudFlash_NoorderNo differ only in letter case and hold "-0005" and
 * "-0003".
 */
package com.galsara.sdk.config;

/**
 * sdk 弹窗errCode参考备注*
 */

public class ErrCodeConfig {
    //App不存在或关闭时返回0001
    public static final String NOT_APP_AUTH = "0001";
    //业务系统未登录或者用户不存在（未实名）返回0002
    public static final String NOT_USER = "0002";

    //刷卡器没有终端号 -0013
    public static final String SWIPER_NO_TERMINALID = "-0013";

    //获取appkey异常返回1001
    public static final String NOT_APPKEY = "1001";
    //获取bundleId异常返回1002
    public static final String NOT_BUNDLEID = "1002";

    // 服务端入参请求异常返回0010
    public static final String DATA_ERR = "0010";
    //服务端传入参数空指针异常0011
    public static final String DATA_ERR_NULL = "0011";
    //传入手机号码为空0012
    public static final String DATA_ERR_NOT_PHONE = "0012";
    //传入手机号码格式异常0013
    public static final String DATA_ERR_REGX_PHONE = "0013";

    //传入银行卡号码为空0022
    public static final String DATA_ERR_NOT_CARDNO = "0022";
    //传入银行卡号码格式异常0023
    public static final String DATA_ERR_REGX_CARDNO = "0023";

    //传入姓名为空0033
    public static final String DATA_ERR_NOT_NAME = "0033";
    //传入姓名格式异常0034
    public static final String DATA_ERR_REGX_NAME = "0034";

    //传入银行卡号码为空0044
    public static final String DATA_ERR_NOT_BANKNO = "0044";
    //传入银行卡号码格式异常0045
    public static final String DATA_ERR_REGX_BANKNO = "0045";

    //搜索刷卡器超时 -0002
    public static final String SWIPER_SEARCH_OUT_TIME = "-0002";
    //刷卡器超时 -0001
    public static final String SWIPER_OUT_TIME = "-0001";
    //内置刷卡器仅支持IC卡支付
    public static final String SWIPER_INNER_ICCARD = "-0011";



    //电量低
    public static final String BatteryLow = "-0012";

    //订单号必填 -0005
    public static final String CloudFlash_NoOrderNo = "-0005";

    //云闪付查询：没有输入用户手机号码或用户手机号码不在集团内  -0004
    public static final String CloudFlash_NoAppUser = "-0004";
    //云闪付：订单号不合法 -0003
    public static final String CloudFlash_NoorderNo = "-0003";
    //收款码查询：金额不能低于0.01 -0002
    public static final String CloudFlash_NoMoney = "-0002";
    //云闪付：没有输入手机号码 -0001
    public static final String CloudFlash_NoPhone = "-0001";

    //优惠券查询：没有输入用户手机号码或用户手机号码不在集团内  终端VIP查询：没有输入用户手机号码或用户手机号码不在集团内  -0001
    public static final String DiscountQuery_NoPhone = "-0001";
    /**
     * Holds the same value as DiscountQuery_NoPhone, and the comment above covers both. An equals
     * check cannot tell it apart from that constant, or from SWIPER_OUT_TIME, CloudFlash_NoPhone
     * or SdkServicePay_NoPhone.
     */
    public static final String TerminalVipQuery_NoPhone = "-0001";
    //收款码支付接口支付金额为空
    public static final String Pay_NoMoney = "-0003";
    //SDK聘推基本信息接口：没有输入用户手机号码 -0001
    public static final String SdkServicePay_NoPhone = "-0001";
    //SDK聘推基本信息接口：服务支付金额低于0.01 -0002
    public static final String SdkServicePay_NoMoney = "-0002";

    //持卡人信息必填 2001
    public static final String USER_SAVE_ERR = "2001";
    //实名持卡人必须为当前用户 2003
    public static final String USER_SAVE_ERR_ISREALNAME = "2003";
    //身份证正面必传 2002
    public static final String USER_SAVE_ERR_ONREALNAME = "2002";
    //身份证反面必传 2004
    public static final String USER_SAVE_ERR_UPLOAD_REALNAME = "2004";

    //实名认证
    //无法获取用户信息 3001
    public static final String USER_REAL_ERR = "3001";
    //无法保存实名信息 3002
    public static final String USER_REAL_ERR_NOT_SAVE="3002";
    //身份证正面必传 3003
    public static final String USER_REAL_ERR_ONREALNAME="3003";
    //该用户已经实名，实名认证完成 3004
    public static final String USER_REAL_ERR_ISREALNAME="3004";
    //身份证反面必传 3005
    public static final String USER_REAL_ERR_UPLOAD_REALNAME="3005";
    //自动实名缺少OCR key 3006
    public static final String USER_AutoREAL_NoOcrKey="3006";
    //实名保存 3007
    public static final String USER_REAL_NoSave="3007";
    //绑卡认证
    //无法获取用户信息 4001
    public static final String USER_BIND_CARD_ERR = "4001";
    //无法保存绑卡信息 4002
    public static final String USER_BIND_CARD_ERR_NOT_SAVE = "4002";
    //该用户未绑卡 4003
    public static final String USER_NO_BINDCARD = "4003";

    //绑卡保存失败
    public static final String USER_BINDCARD_NOT_SAVE="6001";

    //无法保存认证信息 5001
    public static final String USER_HEIGHTAUTh_NOT_SAVE = "5001";

}
