/*
 * Read-only login result holding a uid and a token, each returned through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoLoginToken {

    private String uid;

    private String token;

    public String getUid() {
        return ImageOptions.checkString(uid);
    }

    public String getToken() {
        return ImageOptions.checkString(token);
    }
}
