package com.velnemex.diymine.adapter;

/**
 * 类型
 */
public enum EnumMineIndex2ItemMode {
    /**
     * 用户信息
     **/
    USER,
    /**
     * 订单
     **/
    ORDER,
    /**
     * 常用导航
     **/
    NAVIGATION,
    /**
     * Item
     **/
    ITEM,
}
