/*
 * Read-only upload result whose image id and URL are returned through checkString as getId and
 * getUrl.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoUpload {

    private String image_id;
    private String image_url;

    public String getId() {
        return ImageOptions.checkString(image_id);
    }

    public String getUrl() {
        return ImageOptions.checkString(image_url);
    }
}
