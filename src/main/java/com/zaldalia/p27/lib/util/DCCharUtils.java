package com.zaldalia.p27.lib.util;

import android.util.Log;

import com.zaldalia.p27.lib.model.TLVModel;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Char, hex and TLV helpers and the log of the P27 reader protocol.
 */
public class DCCharUtils {

    public static void showLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void showLogW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void showLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Upper-case hex of the bytes; "" for null. */
    public static String showResult16Str(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null) {
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xFF));
            }
        }
        return sb.toString();
    }

    /** Each char as one byte, e.g. "Z" gives 0x5A. */
    public static byte[] StringToByteArray(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }

    public static byte[] hexString2ByteArray(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    public static char byte2char(byte b) {
        return (char) (b & 0xFF);
    }

    public static char[] ByteToCharArray(byte[] b) {
        char[] c = new char[b.length];
        for (int i = 0; i < b.length; i++) {
            c[i] = byte2char(b[i]);
        }
        return c;
    }

    /** True when the XOR of all chars, the LRC included, is 0. */
    public static boolean checkOutStr_XOR(String s) {
        int x = 0;
        for (int i = 0; i < s.length(); i++) {
            x ^= s.charAt(i);
        }
        return x == 0;
    }

    /** An amount in yuan as 12 digits of fen, e.g. "12.5" gives "000000001250". */
    public static String dealMoneyStr(String amt) {
        long fen = new BigDecimal(amt).movePointRight(2).longValue();
        return String.format("%012d", fen);
    }

    /** The TLVs of the data: 1- or 2-byte tags, lengths in short form or 0x81/0x82 form. */
    public static ArrayList<TLVModel> praseTLVStr(byte[] data) {
        ArrayList<TLVModel> list = new ArrayList<TLVModel>();
        int i = 0;
        while (data != null && i + 2 <= data.length) {
            char tag = byte2char(data[i++]);
            char tag2 = 0;
            int tLen = 1;
            if ((tag & 0x1F) == 0x1F) {
                tag2 = byte2char(data[i++]);
                tLen = 2;
            }
            if (i >= data.length) {
                break;
            }
            int len = data[i++] & 0xFF;
            if (len == 0x81) {
                len = data[i++] & 0xFF;
            } else if (len == 0x82) {
                len = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            int end = Math.min(data.length, i + len);
            byte[] value = new byte[end - i];
            System.arraycopy(data, i, value, 0, value.length);
            list.add(new TLVModel(tLen, tag, tag2, value.length, showResult16Str(value)));
            i = end;
        }
        return list;
    }
}
