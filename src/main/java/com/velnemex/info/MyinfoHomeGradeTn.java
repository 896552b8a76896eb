/*
 * Read-only holder of one grade tn string, which it returns through checkString.
 */
package com.velnemex.info;

import com.velnemex.utils.ImageOptions;

public class MyinfoHomeGradeTn {

    private String tn;

    public String getTn() {
        return ImageOptions.checkString(tn);
    }
}
