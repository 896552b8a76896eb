/*
 * Request URLs for the repayment feature, each built by joining one base path to a route.
 */
package com.velnemex.repayment.http;

@SuppressWarnings("ALL")
public class PortCredit {
    /**
     * Every constant below is a compile-time concatenation of this path, so changing it moves all
     * endpoints at once; classes that inline these constants pick up the change only when they are
     * recompiled.
     */
    private static final String PATH = "https://app.shop.example/index.php/rrg/";
    // 首页
    public static final String INDEX = PATH + "repay/index";
    // 首页更多
    public static final String MORE = PATH + "repay/index_more";
    // 信用卡账户
    public static final String ACCOUNT = PATH + "user/user_bank";
    // 新增信用卡账户
    public static final String ADD = PATH + "repay/bind_card";
    // 删除信用卡账户
    public static final String DEL = PATH + "repay/card_del";
    // 还款
    public static final String PLAN = PATH + "repay/plan_create";
    // 还款历史
    public static final String HISTORY = PATH + "repay/plan_log";
    // 还款历史详情
    public static final String PLAN_LOOK = PATH + "repay/plan_detail";
    // 启动计划
    public static final String PLAN_START = PATH + "repay/plan_start";
    // 取消计划
    public static final String PLAN_CANCEL = PATH + "repay/plan_cancel";
    // 取消执行
    public static final String PLAN_CANCEL2 = PATH + "repay/exec_cancel";
    // 变更
    public static final String CHANGE = PATH + "repay/index_chg";

}
