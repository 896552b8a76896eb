package com.velnemex.gathering.pos;

/**
 * Outcome of a POS payment as delivered to PosListener.
 */
public enum PosCode {
    SUCCESS,// 支付成功
    CANCEL,// 用户取消
    Failed,// 支付失败
    ERROR,// 返回异常（不在设定的状态内）
    WEB// 扫码弹出网站H5页面
}
