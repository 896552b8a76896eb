package com.zalrinor.core;

/**
 * Finds a tag's value in BER-TLV hex data (nested templates are searched too).
 */
public class TlvParser {

    public static String findValue(String tag, String hex) {
        int i = 0;
        while (i + 4 <= hex.length()) {
            int t = Integer.parseInt(hex.substring(i, i + 2), 16);
            int tagEnd = i + 2;
            if ((t & 0x1F) == 0x1F) {
                while (tagEnd + 2 <= hex.length() && (Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                    tagEnd += 2;
                }
                tagEnd += 2;
            }
            String cur = hex.substring(i, tagEnd);
            int len = Integer.parseInt(hex.substring(tagEnd, tagEnd + 2), 16);
            int p = tagEnd + 2;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = Integer.parseInt(hex.substring(p, p + n * 2), 16);
                p += n * 2;
            }
            int end = Math.min(hex.length(), p + len * 2);
            String value = hex.substring(p, end);
            if (cur.equalsIgnoreCase(tag)) {
                return value;
            }
            if ((t & 0x20) != 0) {
                String inner = findValue(tag, value);
                if (inner.length() > 0) {
                    return inner;
                }
            }
            i = end;
        }
        return "";
    }
}
