package com.velnemex.gathering.pos;

/**
 * 拉卡拉收款接口回调接口
 */
public interface LakalaCallBack {
    /**
     * 请求成功
     * @param code 请求类型  如扫码支付等
     * @param msg 成功信息
     */
    void onSucceed(LakalaCode code, String msg);

    /**
     * 请求失败
     * @param code 请求类型  如扫码支付等
     * @param errorCode 失败返回码
     * @param errorMessage 失败返回信息
     */
    void onFailed(LakalaCode code,String errorCode, String errorMessage);

    /**
     * 请求被中断
     * @param code 请求类型  如扫码支付等
     * @param errorCode 失败返回码
     * @param errorMessage 失败返回信息
     */
    void onInterrupted(LakalaCode code,int errorCode, String errorMessage);


    /**
     * 超时返回
     * @param code 请求类型  如扫码支付等
     */
    void onTimeout(LakalaCode code);

}
