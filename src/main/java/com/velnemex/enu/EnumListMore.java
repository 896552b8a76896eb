package com.velnemex.enu;

/**
 * ListView加载更多状态
 */
public enum EnumListMore {

    LOADING,// 正在加载
    SUCCEED,// 加载完成
    FAILED, // 加载失败
    ERROR,
    NONE,   // 显示没有数据
    HIDE,   // 移除此布局
    OTHER,
}
