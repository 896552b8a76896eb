package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * Generic response envelope. The data is left as a raw object for the caller to map.
 */
public class Myinfo {

    private int code;
    private String msg;
    private JsonObject data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getData() {
        return data;
    }

}
