package com.velnemex;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 可以对各种接口使用这个View
 * 用来 和p 进行交互的
 */

public interface BaseView {

    void showLoding(String msg);

    void DisMiss();
    //网络错误
    void showNetError(String msg);

    //服务器 code  错误
    void showCordError(String msg, int code);

    //数据异常
    void showCatchError(String msg);

    /**
     * Implementations supply the client and parameters the presenter sends with.
     */
    FinalHttp gethttp();

    AjaxParams getParams();
}
