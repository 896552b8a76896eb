/*
 * Read-only category holding its cid, a name passed through Tools.getText, and its goods as a raw
 * JsonArray that is null if never set.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.Tools;

/**
 * 供应链: 分类
 */
public class MyinfoSupplyClassify {

    private int cid;
    private String name;
    private JsonArray goods;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return Tools.getText(name);
    }

    public JsonArray getGoods() {
        return goods;
    }
}
