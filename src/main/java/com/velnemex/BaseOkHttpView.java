package com.velnemex;

/**
 * 可以对各种接口使用这个View
 * 用来 和p 进行交互的
 */

public interface BaseOkHttpView {


    void showLoading(String msg);

    /**
     * Hides whatever showLoading put up; called once a request ends either way.
     */
    void DisMiss();
    //网络错误
    void showNetError(String msg);

    //服务器 code  错误
    void showCordError(String msg, int code);

    //数据异常
    void showCatchError(String msg);
    //显示登录dialog
    void showLoseDialog(String toString);

}
