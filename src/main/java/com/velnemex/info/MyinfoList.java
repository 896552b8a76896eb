/*
 * Response envelope of code, message and a raw JsonArray of data, all returned unchanged; data is
 * null when absent.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

public class MyinfoList {

    private int code;
    private String msg;
    private JsonArray data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonArray getData() {
        return data;
    }

}
