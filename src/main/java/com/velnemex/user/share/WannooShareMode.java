package com.velnemex.user.share;

/**
 * 分享类型
 */
public enum WannooShareMode {
    /**
     * 默认
     */
    DEF,
    /**
     * 微信
     */
    WECHAT,
    /**
     * 微信朋友圈
     */
    WECHAT_MOMENTS,
    /**
     * 支付宝
     */
    ALIPAY,
    /**
     * 支付宝生活圈
     */
    ALIPAY_TIMELINE,
    /**
     * qq
     */
    QQ,
    /**
     * qq空间
     */
    QQ_QZONE,
    /**
     * URL and NOTE carry no label.
     */
    URL,
    NOTE,
    /**
     * 其它
     */
    OTHER,
    /**
     * 微博
     */
    WEIBO
}
