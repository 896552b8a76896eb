/*
 * Holds the payment endpoint URLs. Each is a relative route appended once, at class load, to the
 * shared HTTPS base in PATH.
 */
package com.velnemex.port;

public class Buy9580PayPort {

    private static final String PATH = "https://shop.example/Api/";
    //支付
    public static final String ORDER_PAY = PATH + "order/pay";//支付
    public static final String JF_PAY = PATH + "jf/pay";//积分支付
    public static final String RECHARGE_PAY = PATH + "recharge/pay";//充值

    /**
     * OrderGetPayWay and the project routes use the same base as the pay constants, so a change to
     * PATH moves them too.
     */
    public static final String OrderGetPayWay = PATH + "order/getpayway";
    public static final String project_pay = PATH + "order/propay";
    public static final String project_order = PATH + "order/prorder";
}
