/*
 * The server's response envelope. The code says whether the call succeeded, msg explains a
 * failure, and data is kept as raw JSON for the caller to parse.
 */
package com.galsara.sdk.http;

import com.google.gson.JsonElement;

/**
 * The server's answer: code 0 with the data object, or another code with its message.
 */
public class BaseResponse {
    /**
     * Codes are compared as strings, so only the exact text "0" counts as success.
     */
    public static final String SUCCESS = "0";
    private String code;
    private String msg;
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
