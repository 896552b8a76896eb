package com.velnemex.all.wannoo.callback;

import com.lzy.okgo.request.base.Request;
import com.velnemex.info.base.InfoBase;

/**
 * 网络请求的回调接口
 */
public interface CallbackListener<T> {

    /**
     * 请求开始时
     */
    void onStart(Request<InfoBase<T>, ? extends Request> request);

    /**
     * 请求成功
     */
    void onSuccess(int code, String msg, T data);

    /**
     * 请求结束
     */
    void onFinish();

    /**
     * 出错时执行
     */
    void onError(int code, String msg, Throwable throwable);

    /**
     * 失效
     */
    void onErrorLose(int code, String msg);

    /**
     * 缺省页面：需要登录
     */
    void onErrorNeedLogin(int code, String msg);

    /**
     * 缺省页面：需要实名认证
     */
    void onErrorNeedApprove(int code, String msg);

    /**
     * 缺省页面：需要关闭
     */
    void onErrorNeedFinish();

    /**
     * 跳转到带有一个按钮的页面，点击按钮需要刷新页面
     */
    void onErrorNeedRefresh(int code, String msg);

    /**
     * 显示加载框
     */
    void onDialogShow();

    /**
     * 关闭加载框
     */
    void onDialogDismiss();
}
