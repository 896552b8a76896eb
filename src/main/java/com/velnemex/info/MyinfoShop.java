/*
 * Read-only shop summary. The name and share texts go through checkString; the image does not.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoShop {

    private String name;
    private String image;

    private String share;
    private String share_title;
    private String share_des;

    public String getName() {
        return ImageOptions.checkString(name);
    }

    public String getImage() {
        // Concatenating with "" turns a null image into the text "null" rather than null, and the
        // image skips ImageOptions.
        return "" + image;
    }

    public String getShare() {
        return ImageOptions.checkString(share);
    }

    public String getShareTitle() {
        return ImageOptions.checkString(share_title);
    }

    public String getShareDes() {
        return ImageOptions.checkString(share_des);
    }
}
