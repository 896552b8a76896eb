/*
 * Wraps a goods detail reply. The goods and comment sections stay raw JsonObjects for later
 * parsing, and getFt_name returns ft_name behind a fixed label.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

public class MyinfoMallCommodity {
    private String ft_name;
    private JsonObject goods;
    private JsonObject comment_list;

    public String getFt_name() {
        return "运费：" + ft_name;
    }

    public JsonObject getGoods() {
        return goods;
    }

    public JsonObject getComment_list() {
        return comment_list;
    }
}
