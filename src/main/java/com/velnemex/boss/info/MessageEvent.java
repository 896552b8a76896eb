/*
 * Carries a code and a message string. Both have only getters and no constructor sets them, so
 * nothing in this class gives them values.
 */
package com.velnemex.boss.info;

/**
 * An EventBus message: a result code and its text.
 */
public class MessageEvent {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
