package com.velnemex.indexjf.adapter;

/**
 * 类型
 */
enum EnumTypejf {
    /**
     * 根据这个类型判断应该使用哪个类来管理ViewData
     * 注意顺序，下面本列项的位置关系着BODY
     */
    HEAD,  //头
    /**
     * BODY1..BODY9 must stay at ordinals 1..9, since block id minus 1000 indexes this enum
     * directly.
     */
    BODY1,
    BODY2,
    BODY3,
    BODY4,
    BODY5,
    BODY6,
    BODY7,
    BODY8,
    BODY9,
    BODY12, //视图12、13、14
    BODY15, //视图15、16、17
    BODY_DOUBLE, //2个item的视图
    BODY_HOT,  //热销商品

    FOOT_TITLE,  //猜你喜欢标题
    FOOT, //猜你喜欢
    /**
     * Must stay last, because it is the default view-holder case and matches the last layout id.
     */
    MORE  //点击加载更多
}
