/*
 * Holds the order-list URL and the refund URLs. The refund routes sit under one extra path
 * segment, with the plain-HTTP base as their root.
 */
package com.velnemex.port;

public class Buy9580Port {

    private static final String PATH = "http://shop.example/Api/";
    /**
     * REFUND adds the refund/ segment once, so each refund constant below appends only its action
     * name. For example, DETAIL becomes PATH followed by refund/detail.
     */
    private static final String REFUND = PATH + "refund/";

    public static final String ORDER_INDEX = PATH + "order/index";//订单列表

    public static final String DETAIL = REFUND + "detail";
    public static final String SUBMIT = REFUND + "submit";
    public static final String APPLY = REFUND + "apply";

    public static final String SET_EXP = REFUND + "setexp";
    public static final String VIEW_EXP = REFUND + "viewexp";
    public static final String EXPRESS = REFUND + "express";
    public static final String CANCEL = REFUND + "cancel";

}
