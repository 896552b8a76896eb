package com.velnemex.web;

/**
 * 跳转指令 -> 原生页面（getName() 为页面类名）
 */
public enum WebIdentifyName {
    upgrade("com.velnemex.member.UpgradeGoldMemberActivity"),
    goods("com.velnemex.goods.GoodsDetailActivity"),
    book("com.velnemex.member.MemberGoodsActivity"),
    mall("com.velnemex.mallcenter.MallCenterActivity"),
    qrcode("com.velnemex.all.MainActivity"),
    bk("com.velnemex.all.MainActivity"),
    loan("com.velnemex.all.MainActivity"),
    mqr("com.velnemex.all.MainActivity"),
    gasqr("com.velnemex.all.MainActivity"),
    ucenter("com.velnemex.all.MainActivity"),
    order1("com.velnemex.order_jf.OrderListIndexActivity"),
    order2("com.velnemex.order_jf.OrderListIndexActivity"),
    order3("com.velnemex.order_jf.OrderListIndexActivity"),
    order5("com.velnemex.order_jf.OrderListIndexActivity"),
    flmpage1("com.velnemex.fulinm.FlmIndexActivity"),
    flmpage2("com.velnemex.fulinm.FlmPosApplyActivity");

    private final String name;

    WebIdentifyName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
