/*
 * Adds a JsonObject data field to MyinfoNodata. getData returns that same object, not a copy.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * Generic response envelope. The data is left as a raw object for the caller to map.
 */
public class Myinfo extends MyinfoNodata {

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

}
