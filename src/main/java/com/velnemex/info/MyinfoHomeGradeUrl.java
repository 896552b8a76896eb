/*
 * Read-only holder of one grade URL, which it returns through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeGradeUrl {

    private String url;

    public String getUrl() {
        return ImageOptions.checkString(url);
    }
}
