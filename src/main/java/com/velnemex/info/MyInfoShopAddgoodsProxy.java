/*
 * Read-only goods entry whose getters turn stored fields into display text. Name and description
 * go through checkString and the image goes through checkImageUrl. Price and brokerage become
 * labelled yuan strings.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.ImageOptions;

public class MyInfoShopAddgoodsProxy {

    private int id;
    private String name;
    private String des;
    private String image;
    private String price;
    private String brokerage;

    public int getId() {
        return id;
    }

    public String getImage() {
        return ImageOptions.checkImageUrl(image);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getBrokerage() {
        // Null or empty gives the zero label. Any other text is appended unformatted, so "12.5"
        // shows as "佣金:￥12.5".
        return TextUtils.isEmpty(brokerage) ? "佣金:￥0.00" : "佣金:￥" + brokerage;
    }

    public String getPrice() {
        // Same rule as getBrokerage, with the cash label.
        return TextUtils.isEmpty(price) ? "现金:￥0.00" : "现金:￥" + price;
    }

    public String getDes() {
        return ImageOptions.checkString(des);
    }
}
