/*
 * Read-only preview list item: an int id plus image, name and price text, each returned through
 * checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoShopPreviewList {

    private int id;
    private String img;

    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public String getImg() {
        return ImageOptions.checkString(img);
    }

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getPrice() {
        // The price comes back as the checked text with no currency sign added, unlike the ￥
        // getters elsewhere.
        return ImageOptions.checkString(price);
    }
}
