package com.velnemex.user.share;

/**
 * 分享回调
 * 1、成功
 * 2、取消
 * 3、授权失败
 * 4、分享失败
 * 5、异常
 * 6、其它
 */
public enum WannooShareResult {
    /**
     * The declaration order matches the numbered list above it, starting from 1.
     */
    OK, CANCEL, AUTH_DENIED, FAILED, ERROR, OTHER
}
