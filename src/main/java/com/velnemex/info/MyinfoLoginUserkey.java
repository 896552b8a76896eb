/*
 * Read-only holder of one user key string, which it returns through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoLoginUserkey {

    private String userkey;

    public String getUserkey() {
        return ImageOptions.checkString(userkey);
    }
}
