/*
 * Hashes a string to a 32-character lowercase hexadecimal MD5 digest of its UTF-8 bytes, returning
 * null or empty input as it is and showing a toast when hashing throws.
 */
package com.velnemex.all.wannoo;

import com.velnemex.base.tools.ToolsToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5 {

    public static String md5(String string) {
        if (string == null || string.equals(""))
            return string;
        // 出错时返回原字符串
        String returnStr = string;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] bytes = md5.digest(string.getBytes("UTF8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; ++i) {
                // Each byte becomes two hex digits, high nibble first: 0xAF & 0xFF = 175, 175 / 16
                // = 10 gives 'a', 175 % 16 = 15 gives 'f'.
                stringBuffer.append(hexDigits[(bytes[i] & 0xFF) / 16]);
                stringBuffer.append(hexDigits[(bytes[i] & 0xFF) % 16]);
            }
            returnStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            ToolsToast.showLongToast("MD5加密出错" + e.toString());
        } catch (Exception e) {
            ToolsToast.showLongToast("MD5加密出错" + e.toString());
        }
        return returnStr;
    }
}
