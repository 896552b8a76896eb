/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters.
 */
package com.velnemex.utils;

import com.velnemex.base.tools.ToolsToast;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * Null and empty input come back unchanged. The text is hashed as UTF-8, and each digest byte
	 * becomes two hex digits, high nibble first: byte 0xAB is 171, 171/16 = 10 gives a, and 171%16
	 * = 11 gives b. On an exception a toast is shown and the original input is returned instead of
	 * a digest.
	 */
	public static String md5(String encrypt) {
		if (encrypt == null || encrypt.equals(""))
			return encrypt;

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'a', 'b', 'c', 'd', 'e', 'f' };
			byte[] digest_byte = md5.digest(encrypt.getBytes("UTF8"));

			StringBuffer sb_str = new StringBuffer();
			for (int i = 0; i < digest_byte.length; i++) {
				sb_str.append(hexDigits[(digest_byte[i] & 0xFF) / 16]);
				sb_str.append(hexDigits[(digest_byte[i] & 0xFF) % 16]);
			}
			encrypt = sb_str.toString();

		} catch (NoSuchAlgorithmException e) {
			ToolsToast.showLongToast("MD5加密出错" + e.toString());
		} catch (Exception e) {
			ToolsToast.showLongToast("MD5加密出错" + e.toString());
		}

		return encrypt;
	}

}
