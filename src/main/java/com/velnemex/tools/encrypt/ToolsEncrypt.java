/*
 * Delegates straight to MD5.md5, with no checks or changes of its own.
 */
package com.velnemex.tools.encrypt;

import com.velnemex.all.wannoo.MD5;

public class ToolsEncrypt {

    /**
     * Lowercase hex MD5; null or empty text comes back unchanged.
     */
    public static String md5Encrypt(String text) {
        return MD5.md5(text);
    }
}
