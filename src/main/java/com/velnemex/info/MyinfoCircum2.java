/*
 * Holds only a list of entries as a raw Gson JsonArray, returned as stored.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

public class MyinfoCircum2 {

    private JsonArray list;

    public JsonArray getList() {
        return list;
    }
}
