/*
 * Public entry point of the payment SDK. Its static constants are the request code and the result
 * codes that the payment activities hand back through setResult. Its two static methods delegate
 * to the PayManager singleton: initPay returns whatever PayManager.load yields, and createPayment
 * passes the activity, order number and payment data to PayManager.startPayment.
 */
package com.ralrifen.pay;

import android.app.Activity;

import com.ralrifen.pay.core.PayManager;

/**
 * RalriFen Sdk
 */

public class RalriFen {

    /**
     * 调试模式
     */
    public static boolean isDebug=true;
    /**
     * 交易请求请求码
     */
    public static final int RALRIFEN_REQUEST_CODE = 23;
    /**
     * 交易取消结果码
     */
    public static final int RALRIFEN_RESULT_CANCEL_CODE = 24;
    /**
     * 交易被拒绝结果码
     */
    public static final int RALRIFEN_RESULT_REFUSE_CODE = 25;
    /**
     * 交易成功结果码
     */
    public static final int RALRIFEN_PAY_SUCCESS_CODE = 26;

    /**
     * Result codes come in success/fail pairs per payment path: no-card 33/34, NFC 43/44, card
     * 53/54. For example, NFCPayActivity finishes with 44 when reading the tag throws.
     */
    public static final int RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE=33;
    public static final int RALRIFEN_NOCARDPAY_RESULT_FAIL_CODE=34;
    public static final  int RALRIFEN_NFCPAY_RESULT_SUCCESS_CODE=43;
    public static final  int RALRIFEN_NFCPAY_RESULT_FAIL_CODE=44;
    public static final  int RALRIFEN_CARDPAY_RESULT_SUCCESS_CODE=53;
    public static final  int RALRIFEN_CARDPAY_RESULT_FAIL_CODE=54;

    /**
     * 初始化支付
     */
    public static String[][] initPay() {
        return PayManager.getInstance().load();
    }

    /**
     * 创建支付
     *
     * @param activity  上下文
     * @param orderNo   订单号
     * @param payData   订单请求支付参数
     */
    public static void createPayment(Activity activity, String orderNo, String payData) {
        PayManager.getInstance().startPayment(activity,orderNo,payData);
    }
}
