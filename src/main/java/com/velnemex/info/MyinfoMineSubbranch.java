/*
 * Holds the supply-management summary: two counts returned as strings, their sum from getAll (so 3
 * and 5 give "8"), and a raw JsonArray list.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;

/**
 * 供货管理列表
 */

public class MyinfoMineSubbranch {

    private int parents;
    private int tops;
    private JsonArray list;

    public String getParents() {
        return parents + "";
    }


    public String getTops() {
        return tops + "";
    }


    public String getAll() {
        return (parents + tops) + "";
    }

    public JsonArray getList() {
        return list;
    }
}
