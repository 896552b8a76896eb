/*
 * Holds a response of notice strings plus banner and list entries kept as raw Gson JsonArray
 * values, each returned as stored.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

import java.util.ArrayList;

public class MyinfoCircum {
    private ArrayList<String> notice;
    private JsonArray banner;
    private JsonArray list;

    public ArrayList<String> getNotice() {
        return notice;
    }

    public JsonArray getBanner() {
        return banner;
    }

    public JsonArray getList() {
        return list;
    }
}
