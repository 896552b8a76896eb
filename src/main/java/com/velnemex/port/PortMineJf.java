/*
 * Holds the jf-side user-centre, customer-service and recommendation URLs, plus the jf balance,
 * send, record and detail URLs, all on the shop base.
 */
package com.velnemex.port;

public class PortMineJf {

    private static final String PATH = "http://shop.example/Api/";
    public static final String DIY_MINE_JF = PATH + "template/ucenter";
    public static final String SERVICE = PATH + "user/customer_service";
    /**
     * Equals PortIndex.INDEX_RECOMMEND. In the same way, INTEGRATION equals PortIndex.INTEGRATION,
     * because both pairs share a base and a route.
     */
    public static final String INDEX_RECOMMEND = PATH + "mall/index_goods";
    //积分余额
    public static final String INTEGRATION = PATH + "jf/index";
    //赠送
    public static final String JF_SEND = PATH + "jf/jf_send";
    //记录
    public static final String JF_ORDER = PATH + "jf/order";
    //详情
    public static final String JF_DETAIL = PATH + "jf/detail";

}
