/*
 * Static SDK settings: logging switches, a base API URL picked by Utils.isDebug() when the class
 * loads, a bank-picture URL prefix, and the pairing and card activities that SwiperFactory
 * launches.
 */
package com.galsara.sdk.config;

import com.galsara.sdk.Utils;
import com.galsara.sdk.activity.BlueCheckActivity;
import com.galsara.sdk.activity.SwipeCardActivity;

public class ConfigUtils {
    ///////////////////////配置版本信息
    public static final String version = "v3.1.3";
    /////////////////////是否开启Log日志
    public static final boolean debugEnabled = false;
    public static final boolean logEnabled = false;

    ////////////////////地址设置/////////基础地址api
    public static final String baseUrl = Utils.isDebug()
            ? "http://203.0.113.10:18585/"//测试baseUrl
            : "https://sdk.pay-service.example:27008/";

    ///////////////////////银行图片
    public static String bankPicUrl = "https://infosys.pay-service.example:10084/infointrfc/showBankPic.action?bankid=";//信息系统银行图片路径


    /**
     * Not final: SwiperFactory.init2 replaces both with the host app's classes.
     */
    public static Class blueCheckActivity = BlueCheckActivity.class;//蓝牙刷卡器管理界面
    public static Class swipeCardActivity = SwipeCardActivity.class;//蓝牙刷卡器刷卡界面
}
