/*
 * Global SDK constants: preference and intent key names, result codes and a few mutable statics
 * shared across the SDK. SwiperTag starts as null. SwiperFactory sets it to "WP30" or "YH200" when
 * it builds those readers and clears it when the pairing screen opens.
 */
package com.galsara.sdk.config;

/**
 * SDK中全局的常量参数
 */

public class Params {
    public static String CITY_CODE = "|||";
    public static final String USER_PHONE="USER_PHONE";
    //刷卡器标记
    public static String SwiperTag=null;
    //APPKEY
    public static final String APPKEY="APPKEY";
    //BUNDLEID
    public static final String BUNDLEID="BUNDLEID";

    public static final String APP_ADDRESS_PROVICE="APP_ADDRESS_PROVICE";
    public static final String APP_ADDRESS_CITY="APP_ADDRESS_CITY";
    public static final String APP_LONGITUDE="APP_LONGITUDE";
    public static final String APP_LATITUDE="APP_LATITUDE";
    public static final String APP_ADDRESS_BRIEF="APP_ADDRESS_BRIEF";
    public static final String APP_ADDRESS_DETAIL="APP_ADDRESS_DETAIL";
    //经销商地址
    public static final String JXSH_ADDRESS_PROVICE="JXSH_ADDRESS_PROVICE";
    public static final String JXSH_ADDRESS_CITY="JXSH_ADDRESS_CITY";

    //用户授权当前服务
    public static final String isAppAuth="isAppAuth";

    //人脸认证
    public static final int FACE_CHECK_OK=1;

    //OCR,Face用户扫描
    public static final String MOBILE_NO="mobileNo";
    public static final String MOBILE="mobile";
    //SDK视窗关闭
    public static final int RESULT_QUIT=2 << 6;//128

    //OCR扫描身份证/营业执照
    public static final int RESULT_BACK_CAMERA_IDBACK_JY=204;
    /**
     * Defined as the back-side code plus one, so the two OCR results stay consecutive.
     */
    public static final int RESULT_BACK_CAMERA_IDFACE_JY=RESULT_BACK_CAMERA_IDBACK_JY+1;//205


    public static boolean isChange=false;

    public static final String USER_BIND_CARD_FLAG="USER_BIND_CARD_FLAG";
    public static final String USER_CUSTOMERID_FLAG="USER_CUSTOMERID_FLAG";

    public static final String USER_HEIGEHT_FLAG="USER_HEIGEHT_FLAG";
    public static final String USER_AUTH_FLAG="USER_AUTH_FLAG";


    //银行头像
    public static final String BANK_LOGO="http://infosys.pay-service.example:10083/infointrfc";

    //扫码默认消费码
    public static final String PRODUCT_TYPE_COLLECTION_SCAN="0000000000";
    public static final String MERCHANT_TYPE_COLLECTION_SCAN="2100000098";
    //二维码默认消费码
    public static final String PRODUCT_TYPE_COLLECTION_QR="0000000000";
    /**
     * Same product type as scan collection, so only the merchant type tells the scan and QR paths
     * apart.
     */
    public static final String MERCHANT_TYPE_COLLECTION_QR="2100000099";

}
