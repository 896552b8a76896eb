/*
 * A read-only pair of result code and message, both strings, with no setters.
 */
package com.velnemex.touchnfc.info.sign;

/**
 * 换绑结算卡的结果
 */
public class InfoChangeBind {

    private String result_code;
    private String result_message;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_message() {
        return result_message;
    }
}
