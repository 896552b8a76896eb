/*
 * Converts amounts between yuan and fen with BigDecimal, and pads a fen amount to the twelve
 * digits sent to the server.
 */
package com.galsara.sdk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Amounts: the SDK posts them in fen (cents), twelve digits; it shows them in yuan.
 */
public class MoneyEncoder {

    public static String yuan2Fen(String yuan) {
        // "12.345" yuan moves to 1234.5 and rounds half up to "1235". A non-numeric string throws
        // NumberFormatException.
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String encodeToPost(String fen) {
        // "1235" becomes "000000001235". Longer values are not cut, and text that is not a whole
        // number throws.
        return String.format("%012d", Long.parseLong(fen));
    }

    /**
     * Fen to yuan with two decimals, "" for an empty amount.
     */
    public static String transferToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        // The input is trimmed before parsing, so " 5 " becomes "0.05" and "1234" becomes "12.34".
        return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getPrice(String fen) {
        return transferToYuan(fen);
    }

    public static String decodeFormat(String fen) {
        return transferToYuan(fen);
    }
}
