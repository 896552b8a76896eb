/*
 * Read-only commodity entry. The price and brokerage go through formatPrice, the counts fall back
 * to "0" when empty, and the image goes through checkImageUrl.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

public class MyinfoShopCommodity {

    private String id;

    private String name;
    private String price;
    private String broke;

    private String num;
    private int islow;
    private String numSold;
    private String collect;

    private String image;

    private String dis;

    public String getId() {
        // The id is kept as text and returned raw.
        return id;
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getPrice() {
        // Price and broke share formatPrice, so both show in the same money form.
        return ImageOptions.formatPrice(price);
    }

    public String getBroke() {
        return ImageOptions.formatPrice(broke);
    }

    public String getNum() {
        // num, numSold and collect each turn null or empty into "0". Other text, such as "5",
        // passes through unchanged.
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    public int getIslow() {
        // Returned as the raw int, with 0 when unset.
        return islow;
    }

    public String getNumSold() {
        return TextUtils.isEmpty(numSold) ? "0" : numSold;
    }

    public String getCollect() {
        return TextUtils.isEmpty(collect) ? "0" : collect;
    }

    public String getImage() {
        return ImageOptions.checkImageUrl(image);
    }

    public String getDis() {
        // dis is returned without checkString and may be null.
        return dis;
    }
}
