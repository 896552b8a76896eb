/*
 * Read-only income entry. It prefixes the price with ￥, formats the long time with formatDate, and
 * returns the status and kind as raw ints.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

public class MyinfoShopIncome {

    private String name;
    private String price;
    private long time;
    private String image;
    private int status;
    private int kind;


    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getPrice() {
        // Null or empty gives "￥0.00". Otherwise the raw text follows the sign, so "8.5" gives
        // "￥8.5".
        return TextUtils.isEmpty(price) ? "￥0.00" : "￥" + price;
    }

    public String getTime() {
        // time is a long, so the long-based formatDate is used.
        return ImageOptions.formatDate(time);
    }

    public String getImage() {
        return ImageOptions.checkImageUrl(image);
    }

    public int getStatus() {
        return status;
    }

    public int getKind() {
        return kind;
    }

}
