package com.velnemex.info;

import com.google.gson.JsonArray;
import com.velnemex.utils.ImageOptions;

/**
 * bg is a raw Gson JsonArray value that the caller has to parse.
 */
public class MyinfoShopFitment {

    private String name;
    private String logo;
    private String wx;
    private JsonArray bg;

    public String getLogo() {
        return ImageOptions.checkImageUrl(logo);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getWx() {
        return ImageOptions.checkString(wx);
    }

    public JsonArray getBg() {
        return bg;
    }
}
