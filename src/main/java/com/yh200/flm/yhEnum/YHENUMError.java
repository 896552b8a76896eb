package com.yh200.flm.yhEnum;

/**
 * Error codes given to IYHPosManagerDelegate.onError.
 */
public enum YHENUMError {
    YHErrorTypeUnknown(-1), YHErrorTypeNullCardNo(-2);

    private final int code;

    YHENUMError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
