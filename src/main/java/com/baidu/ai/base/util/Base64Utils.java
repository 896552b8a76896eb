/*
 * A direct pass-through to android.util.Base64.decode with the caller's flags.
 */
package com.baidu.ai.base.util;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
