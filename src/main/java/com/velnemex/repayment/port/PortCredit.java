/*
 * Endpoint URL constants for the credit card repayment screens, each formed by appending a route
 * to one shared base path. The plan start screen uses PLAN_START and PLAN_CANCEL, and it uses
 * PLAN_CANCEL2 only for a plan whose status is "2".
 */
package com.velnemex.repayment.port;

/**
 * 信用卡接口
 */
public class PortCredit {

    /**
     * Shared prefix that every public constant concatenates at class initialization, so changing
     * it moves all endpoints together.
     */
    private static final String PATH = "https://app.repay.example/index.php/rrg/";

    /**
     * 信用卡还款
     */
    public static final String INDEX = PATH + "repay/index";
    /**
     * 流水记录
     */
    public static final String HISTORY = PATH + "repay/plan_log";
    /**
     * 绑定信用卡
     */
    public static final String ADD = PATH + "repay/bind_card";
    /**
     * 删除信用卡
     */
    public static final String DEL = PATH + "repay/card_del";
    /**
     * 变更
     */
    public static final String CHANGE = PATH + "repay/index_chg";
    /**
     * 更多
     */
    public static final String MORE = PATH + "repay/index_more";
    /**
     * 计划预览
     */
    public static final String PLAN_LOOK = PATH + "repay/plan_detail";
    /**
     * 创建计划
     */
    public static final String PLAN = PATH + "repay/plan_create";
    /**
     * 用户银行卡
     */
    public static final String ACCOUNT = PATH + "user/user_bank";
    /**
     * 取消计划
     */
    public static final String PLAN_CANCEL = PATH + "repay/plan_cancel";
    /**
     * 开启计划
     */
    public static final String PLAN_START = PATH + "repay/plan_start";
    //执行中的计划取消
    public static final String PLAN_CANCEL2 = PATH + "repay/exec_cancel";

}
