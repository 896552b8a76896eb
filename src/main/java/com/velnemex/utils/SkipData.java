/*
 * Holds compile-time string and int constants used as names and values for data handed from one
 * page to the next; the class has no state and no methods.
 */
package com.velnemex.utils;

/**
 * base页面跳转传递的数据
 */
public class SkipData {

    /**
     * Static final String constants are inlined into callers at compile time, so changing a value
     * needs every user recompiled.
     */
    public static final String DATA = "wannooData";

    /**
     * ID_FRONT and ID_BACK are distinct ints, so one switch or comparison can tell them apart.
     */
    public static final int ID_FRONT = 1;
    public static final int ID_BACK = 2;

    //声音开关
    public static final String OPEN_VOICE = "voice";

    //商户号
    public static final String MNO = "merchant_no";
    public static final String BANK = "dataBank";
    public static final String FLAG = "flag";
    public static final String STATUS = "status";
    public static final String BRANCH = "dataBranch";
    public static final String BANKID = "dataBankID";

    public static final String TITLE = "title";

    //跳转支行详情页面
    public static final String REGION = "dataRegion";
    public static final String BRANCH_NAME = "branchName";

    public static final String SDK_TAGID = "SdkTagID";
    /**
     * CHANNEL_ID and PRICE hold numeric strings rather than words; they compare as strings, so
     * "99" never equals the int 99.
     */
    public static final String CHANNEL_ID = "99";

    //从哪个页面跳转过来
    public static final String BACK = "back";

    public static final String LOAD = "LOAD";

    public static final String REFRESH = "REFRESH";

    public static final String SEARCH_KER = "SEARCH_KER";

    //-----ach
    public static final String AC_TYPE = "AC_TYPE";
    public static final String PRICE = "100";
    //-----回单
    public static final String userType = "userType";


    //支行详情
    public static final String SEARCH = "strSearch";

    /**
     * Names in both casings occur here; receivers of the data see only the string values, never
     * the constant names.
     */
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String CITYID = "cityid";
    public static final String PROVINCEID = "provinceid";

    public static final String address = "address";
    public static final String userID = "userID";
    public static final String GOODS_ID = "goodsId";//商品id

    public static final String ACTIVITY_ID = "activity_id";
    public static final String channel_id = "channel_id";

    public static final String userPos = "userPos";
    public static final String defaulPos = "defaulPos";
    public static final String CATE_ID = "cate";


}
