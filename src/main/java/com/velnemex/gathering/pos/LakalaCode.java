package com.velnemex.gathering.pos;

/**
 * Kinds of request a Lakala call can report, passed back through LakalaCallBack.
 */
public enum LakalaCode {
    PARAM_VALIDATION,//参数校验
    COLLECTION,//收款
    MERCHANT_RECHARGE,//商户充值
    USR_BIND,//用户绑定
    MERCHANT_REGISTER,//商户入网
    DEVICE_BIND,//设备校验
    REVOCATION,//交易撤销
    CORRECT_MERCHANT_INFO,//修正商户信息
    SET_PASSWORD,//设置拉卡拉商户密码
    BALANCE_QUERY,//余额查询
    PHONE_RECHARGE,//话费支付
    REMITTANCE,//转账
    CREDIT_CARD_PAYMENT,//信用卡还款
    BUSINESS_MENU,//商务菜单
    FULL_BUSINESS_MENU,//全商务菜单
    RECORD_QUERY,//发生额查询
    RECHARGE,//商户余额充值
    ORDER_COLLECTION,//热干面收款
    MERCHANT_COLLECTION,//普通收款
    BARCODE_COLLECTION,//收款
    BARCODE_REVOCATION,//交易撤销
    SHOP_COLLECTION,//热干面收款
    SHOP_BARCODE_COLLECTION,//普通收款
    FINANCE_RECHARGE,//资产充值
    FINANCE_PURCHASE//资产购买
}
