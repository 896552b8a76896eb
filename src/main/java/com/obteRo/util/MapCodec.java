package com.obteRo.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BER-TLV of tag and value hex strings, the data fields of the reader's EMV commands.
 */
public class MapCodec {

    public static byte[] encode(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            String value = e.getValue() == null ? "" : e.getValue();
            int len = value.length() / 2;
            sb.append(e.getKey().toUpperCase());
            if (len > 0x7F) {
                sb.append(len > 0xFF ? "82" + String.format("%04X", len) : "81" + BcdCodec.intToHex(len));
            } else {
                sb.append(BcdCodec.intToHex(len));
            }
            sb.append(value);
        }
        return BcdCodec.hexToBytes(sb.toString());
    }

    public static Map<String, String> decode(byte[] data) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        int i = 0;
        while (data != null && i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) != 0) {
                }
            }
            if (i >= data.length) {
                break;
            }
            String tag = ByteCodec.toHexString(java.util.Arrays.copyOfRange(data, start, i));
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            int end = Math.min(data.length, i + len);
            map.put(tag, ByteCodec.toHexString(java.util.Arrays.copyOfRange(data, i, end)));
            i = end;
        }
        return map;
    }

    public static Map<String, String> decodeHex(String hex) {
        return decode(BcdCodec.hexToBytes(hex));
    }
}
