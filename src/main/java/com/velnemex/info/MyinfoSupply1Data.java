/*
 * Supply page data with a banner list, a goods URL and network share texts. The three network
 * getters pass through checkString.
 */
package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.ImageOptions;

import java.util.ArrayList;

/**
 * list stays a raw Gson JsonArray; banner and goodsurl are returned without any null check.
 */
public class MyinfoSupply1Data {

    private String network;
    private String network_title;
    private String network_share;
    private String goodsurl;
    private ArrayList<String> banner;
    private JsonArray list;

    public ArrayList<String> getBanner() {
        return banner;
    }

    public JsonArray getList() {
        return list;
    }

    public String getGoodsurl() {
        return goodsurl;
    }

    public String getNetwork() {
        // network, network_title and network_share go through checkString, and the two snake_case
        // fields get camel-case getter names.
        return ImageOptions.checkString(network);
    }

    public String getNetworkTitle() {
        return ImageOptions.checkString(network_title);
    }

    public String getNetworkShare() {
        return ImageOptions.checkString(network_share);
    }
}
