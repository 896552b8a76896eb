/*
 * Reads and builds TLV elements held as hex strings, two characters per byte. Every reader starts
 * from getTag, which takes two characters, or four when the first byte's low five bits are all
 * set. It then reads a one-byte length, which may instead be 0x81 or 0x82 followed by one or two
 * length bytes. skipTlv uses this to step from one element to the next, which findTagIndex relies
 * on. parseTlvMap reads a whole string into a map, mergeTlvStrings combines several such maps, and
 * buildTlv and mapToTlvBytes go the other way.
 */
package com.seltarix.mpos.sdk.tlv;

import android.text.TextUtils;

import com.seltarix.mpos.sdk.log.LogUtil2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Description: Provided to build and get TLV format.
 */
public final class TlvUtil {
    private static final String TAG = "TlvUtil";

    private static byte hexDigitValue(char c) {
        // Any character outside uppercase 0-9 and A-F gives -1 cast to a byte.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Returns the index where the first element with a matching tag (case ignored) starts, or -1.
     * value is only tested for emptiness. When it is non-empty, the search starts inside the first
     * element's value, so nested elements are searched instead of top-level ones.
     */
    public static int findTagIndex(String s, String tag, String value) {
        int i;
        // with a non-empty value the search starts after the first TLV's tag and length
        if (value.length() != 0) {
            skipTlv(s, 0);
            int k = 0;
            int tagLen = getTag(s, 0).length();
            int j = getTag(s, 0).length();
            i = j + 2;
            int l = HexUtil.hexToInt(s.substring(j, i));
            if (l > 128) {
                if (l == 129)
                    l = HexUtil.hexToInt(s.substring(i, j + 4));
                else if (l == 130)
                    l = HexUtil.hexToInt(s.substring(i, j + 6));
            }
            int lenPrefix = HexUtil.hexToInt(s.substring(j, j + 2));
            if (lenPrefix == 130) {
                k = 6;
            } else if (lenPrefix > 128) {
                k = 4;
            } else {
                k = 2;
            }
            // The offset k counts 2 characters for short form, 4 for a 0x81 length and 6 for a
            // 0x82 length.
            i = tagLen + k;
        } else {
            i = 0;
        }
        int s_len = s.length();
        // skipTlv moves m to the start of the next element.
        for (int m = i; m < s_len; m = skipTlv(s, m)) {
            if (tag.equalsIgnoreCase(getTag(s, m)))
                return m;
        }
        return -1;
    }

    public static String getValueAt(String s, int i) {
        // A negative index, such as -1 from findTagIndex, gives an empty string.
        if (i < 0) {
            return "";
        }
        i += getTag(s, i).length();
        int k = i;
        i += 2;
        int l = HexUtil.hexToInt(s.substring(k, i));
        if (l > 128) {
            if (l == 129) {
                k = i;
                i += 2;
                l = HexUtil.hexToInt(s.substring(k, i));
            } else if (l == 130) {
                k = i;
                i += 4;
                l = HexUtil.hexToInt(s.substring(k, i));
            }
        }
        k = i;
        i += l << 1;

        // Example: "9F0203000100" reads tag 9F02 and length 03, and returns the six characters
        // "000100".
        return s.substring(k, i);
    }

    /**
     * 组TLV字符串
     *
     * @param tag
     * @param value 值需传入十六进制字符串
     * @return String, TLV十六进制字符串
     */
    public static String buildTlv(String tag, String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            result = tag + "00";
        } else {
            int valLen = value.length() / 2;
            //长度处理，支持2字节以 0x81 0x82来表示长度
            if (valLen > 127 && valLen < 255) {
                result = "81" + HexUtil.intToHex(valLen, 2);
            } else if (valLen >= 255) {
                result = "82" + HexUtil.intToHex(valLen, 4);
            } else {
                result = HexUtil.intToHex(valLen, 2);
            }
            result = tag + result + value;
        }
        return result;
    }

    private static String getFromMap(HashMap map, String key) {
        return (String) map.get(key);
    }

    private static String bytesToHexUpper(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        byte [] hexChars = new byte[bytes.length * 2];
        StringBuffer sb = new StringBuffer();
        int v;
        for ( int j = 0; j < bytes.length; j++ )
        {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = (byte) ((v >> 4)& 0x0F);
            hexChars[j * 2 + 1] = (byte)(v & 0x0F);
            sb.append(hexArray[hexChars[j * 2]]);
            sb.append(hexArray[hexChars[j * 2 + 1]]);
        }
        // The lookup table is lowercase, so the final uppercasing is what makes the result
        // uppercase.
        return sb.toString().toUpperCase();
    }

    static HashMap mergeTlvStrings(String[] tlvStrings){
         HashMap returnMap = new HashMap();
         HashMap hashMap = new HashMap();

        for ( int i = 0; i < tlvStrings.length; i++ ){
            // The first null or empty string ends the merge and any later strings are skipped;
            // equal tags from later strings overwrite earlier ones.
            if (tlvStrings[i] == null || tlvStrings[i].length() == 0){
                break;
            }else{
                hashMap = parseTlvMap(tlvStrings[i], 0);
            }
            returnMap.putAll(hashMap);
        }

        return returnMap;
    }

    /**
     * 16进制转换成2进制
     */
    private static byte[] hexToBytes(String hs) {
        // Uppercasing first lets lowercase digits match the table; an odd trailing character is
        // dropped because the array holds length / 2 bytes.
        hs = hs.toUpperCase();
        byte bs[] = new byte[hs.length() / 2];
        for (int i = 0; i < bs.length; i++)
            bs[i] = (byte) ((hexDigitValue(hs.charAt(i * 2)) << 4) | (hexDigitValue(hs
                    .charAt((i * 2) + 1))));
        return bs;
    }
    private static byte[] mapToTlvBytes(Map tlvMap){
        String tag;
        String val;
        String result;

        StringBuffer sb = new StringBuffer();
        Set entrySet = tlvMap.entrySet();
        Iterator it = entrySet.iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            tag = (String)entry.getKey();
            val = (String)entry.getValue();
            LogUtil2.debug(TAG, "=== mapToTlv key = "+tag+"   value = " + val);
            result = buildTlv(tag, val);
            sb.append(result);
        }
        LogUtil2.debug(TAG, "=== mapToTlv()  sb.toString()= " + sb.toString());

        return HexUtil.hexToBytes(sb.toString());
    }

    private static String prefixLength(String s){
        // Prefixes s with its byte count, formatted by HexUtil.intToHex at width 4.
        return HexUtil.intToHex(s.length()/2, 4) + s;
    }

    private static String getTag(String s, int i) {
        String tag = s.substring(i, i + 2);
        if ((HexUtil.bytesToInt(HexUtil.hexToBytes(tag)) & 0x1f) == 31)
            tag = s.substring(i, i + 4);
        return tag;

    }

    private static int getLengthAt(String s, int i) {
        // The i argument is replaced here, so this always reads the length of the element at index
        // 0.
        i = getTag(s, 0).length() + 0;
        int lenStart = i;
        int lenEnd = i + 2;
        int len = HexUtil.hexToInt(s.substring(lenStart, lenEnd));
        if (len > 128) {
            if (len == 129) {
                i = lenEnd;
                lenEnd = i + 2;
                len = HexUtil.hexToInt(s.substring(i, lenEnd));
            } else if (len == 130) {
                i = lenEnd;
                lenEnd = i + 4;
                len = HexUtil.hexToInt(s.substring(i, lenEnd));
            }
        }
        return len;
    }

    /**
     * parse TLV data into hashmap
     */
    private static HashMap parseTlvMap(String tlvData, int i) {
        HashMap hashMap = new HashMap();
        String key = "";
        String val = "";
        int tlvDataLen = tlvData.length();
        // Four characters are needed for at least a tag and a length. A zero length gives an
        // empty value and parsing continues with the next entry.
        while (i <= tlvDataLen - 4) {
            key = getTag(tlvData, i);
            int tagEnd = i + key.length();
            i = tagEnd + 2;
            // This is a one-byte length. 0x81 and 0x82 below switch to the next one or two bytes,
            // and any other value is used as given.
            int tlvValueLen = HexUtil.hexToInt(tlvData.substring(tagEnd, i));
            if (tlvValueLen == 0) {
                hashMap.put(key, "");
                continue;
            }
            if (tlvValueLen > 128) {
                if (tlvValueLen == 129) {
                    int lenStart = i;
                    i = lenStart + 2;
                    tlvValueLen = HexUtil.hexToInt(tlvData.substring(lenStart, i));
                } else if (tlvValueLen == 130) {
                    int lenStart = i;
                    i = lenStart + 4;
                    tlvValueLen = HexUtil.hexToInt(tlvData.substring(lenStart, i));
                }
            }
            int valueStart = i;
            // The value spans twice its byte count in characters; a later entry with the same tag
            // replaces the earlier one.
            i = valueStart + (tlvValueLen << 1);
            val = tlvData.substring(valueStart, i);
            hashMap.put(key, val);
        }
        return hashMap;
    }
    /**
     * 查找TLV的结束位,用于找到此TLV后的下一条Tag
     */
    private static int skipTlv(String s, int i) {
        i += getTag(s, i).length();
        int j = i + 2;
        // Example: "5A0411223344" gives tag end 2 and length 4, so the next element starts at 4 +
        // 8 = 12. "708180..." reads 0x80 from the byte after 0x81 and returns 6 + 256 = 262.
        int k = HexUtil.hexToInt(s.substring(i, j));
        if (k > 128) {
            if (k == 129) {
                i += 4;
                k = HexUtil.hexToInt(s.substring(j, i));
            } else if (k == 130) {
                i += 6;
                k = HexUtil.hexToInt(s.substring(j, i));
            }
        } else
            i = j;
        return i + (k << 1);
    }

    private static String getTlvAt(String s, int i) {
        // Returns the whole element that starts at i, tag, length and value together.
        return s.substring(i, skipTlv(s, i));
    }
}
