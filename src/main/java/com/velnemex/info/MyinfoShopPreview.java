/*
 * Read-only shop preview. Most text goes through checkString, while the star rating comes back as
 * a float and the score gets a 分 suffix.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.velnemex.utils.ImageOptions;

/**
 * goods stays a raw Gson JsonArray value; collected is returned without checkString.
 */
public class MyinfoShopPreview {

    private String logo;
    private String showimg;
    private String sname;
    /**
     * Returned as the stored float, with 0 when unset.
     */
    private float star;
    private String score;
    private String collected;
    private String phone;
    private String goodsurl;
    private JsonArray goods;

    public String getLogo() {
        // The logo and show image use checkString, not checkImageUrl.
        return ImageOptions.checkString(logo);
    }

    public String getShowimg() {
        return ImageOptions.checkString(showimg);
    }

    public String getSname() {
        return ImageOptions.checkString(sname);
    }

    public float getStar() {
        return star;
    }

    public String getScore() {
        // Null or empty gives "" with no unit. Otherwise the suffix is added, so "4.8" gives
        // "4.8分".
        return TextUtils.isEmpty(score) ? "" : score + "分";
    }

    public String getCollected() {
        return collected;
    }

    public String getPhone() {
        return ImageOptions.checkString(phone);
    }

    public String getGoodsurl() {
        // goodsurl also goes through checkString, like phone.
        return ImageOptions.checkString(goodsurl);
    }

    public JsonArray getGoods() {
        return goods;
    }
}
