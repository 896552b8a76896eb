package com.velnemex.activity;

import net.tsz.afinal.FinalHttp;

/**
 * Fragment  和 Activity
 * 当中M的基类
 */

public interface BaseView {
    /**
     * Shown while a request runs; DisMiss hides it.
     */
    void showLoading(); //显示加载
    void DisMiss(); //隐藏

    FinalHttp getHttp(); //获取http
}
