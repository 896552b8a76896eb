/*
 * Converts between hex strings and byte arrays, and between TLV byte buffers and maps of hex
 * strings. encodeMap packs each entry as tag bytes, a length byte with 0x81 or 0x82 long form, and
 * value bytes, converting both through hexToBytes into a scratch buffer. parseTlvs walks a byte
 * buffer the other way, storing primitive elements as uppercase hex through bytesToHex and logging
 * each with LogUtil2. The remaining helpers pack an amount as six BCD bytes, write big-endian
 * integers and clear a buffer.
 */
package com.seltarix.mpos.sdk.tlv;

import com.seltarix.mpos.sdk.log.LogUtil2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class TlvCodec {
    /**
     * Uppercase ASCII hex digits, indexed by nibble value 0 to 15.
     */
    private static byte[] HEX_CHARS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B','C', 'D', 'E', 'F'
    };

    /**
     * Packs two hex characters into each byte of bytes, starting at index 0, and returns
     * hex.length()/2. bytes must be large enough, and an odd-length string throws at charAt(pos +
     * 1). Example: "9F" gives (9 << 4) + 15 = 0x9F. A character outside 0-9, a-f and A-F matches
     * no branch, so that nibble is not written.
     */
    public static int hexToBytes(String hex, byte[] bytes) {
        int i = 0;
        for (int pos = 0; pos < hex.length(); pos += 2) {
            int cc = (byte) hex.charAt(pos);
            if (cc >= '0' && cc <= '9') {
                bytes[i] = (byte)(((byte)(cc - '0')) << 4);
            }

            if (cc >= 'a' && cc <= 'f') {
                bytes[i] = (byte)(((byte)(cc - 'a' + 10)) << 4);
            }

            if (cc >= 'A' && cc <= 'F') {
                bytes[i] = (byte)(((byte)(cc - 'A' + 10)) << 4);
            }
            cc = (byte) hex.charAt(pos + 1);
            if (cc >= '0' && cc <= '9') {
                bytes[i] += (byte)(cc - '0');
            }

            if (cc >= 'a' && cc <= 'f') {
                bytes[i] += (byte)(cc - 'a' + 10);
            }

            if (cc >= 'A' && cc <= 'F') {
                bytes[i] += (byte)(cc - 'A' + 10);
            }
            i++;
        }
        return (hex.length() / 2);
    }

    /**
     * Writes tag, length and value for each entry in HashMap iteration order, which is
     * unspecified. The scratch buffer holds 512 bytes, so any key or value over 1024 hex
     * characters overflows it.
     */
    public static int encodeMap(HashMap map, byte[] out, int offset) {
        String value;
        String key;
        HashMap tlvMap;
        byte bytes[] = new byte [512];
        int total_len = 0;
        tlvMap = map;
        Set set = tlvMap.entrySet();
        Iterator it = set.iterator();

        // entries are written into out starting at offset
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            key = (String)entry.getKey();
            value = (String)entry.getValue();
            int key_len = hexToBytes(key, bytes);

            int array_pos = offset + total_len;
            System.arraycopy(bytes, 0, out, array_pos, key_len);
            array_pos += key_len;

            int len = (value.length() / 2);

            // Lengths above 127 use the long form: 0x81 plus one byte, or 0x82 plus two bytes
            // above 255.
            if (len > 0xFF) {
                out[array_pos++] = (byte) 0x82;
                out[array_pos++] = (byte) (len >> 8);
            } else if (len > 0x7F) {
                out[array_pos++] = (byte) 0x81;
            }
            // Only the low byte is stored here: 300 (0x12C) becomes 82 01 2C, 200 becomes 81 C8,
            // and 0x20 stays a single byte.
            out[array_pos] = (byte) len;
            array_pos += 1;

            // This overwrites the key bytes in the scratch buffer, which is why they were copied
            // into out first.
            int val_len = hexToBytes(value, bytes);
            System.arraycopy(bytes, 0, out, array_pos, val_len);
            array_pos += val_len;

            // total_len counts the bytes written so far, so the next entry starts right after this
            // one, and the return value is the whole span written into out.
            total_len = array_pos - offset;
        }
        return total_len;
    }

    // parse tlv data into hashmap
    private static int parseTlvs(HashMap map, byte[] bytes, int offset, int dataLen){
        // Returns 0 after the whole span is read, 1 for a tag longer than two bytes, 2 for a zero
        // tag byte, 3 for a long-form length other than 0x81, and 4 when a length runs past offset
        // + dataLen. Entries parsed before an error stay in map.
        int ret = 0;
        int k = 0;
        String tag = null;
        String value = null;
        boolean isConstructedTag = false;
        k = offset;
        while (k < offset + dataLen){
            tag = null;
            value = null;
            isConstructedTag = false;
            if ((bytes[k] & 0x20) != 0){
                // constructed tag
                isConstructedTag = true;
            }
            if ((bytes[k] & 0x1F) == 0x1F){
                /* Two bytes tag.*/
                if (((bytes[k + 1]) & 0x80) != 0){
                    // tags longer than two bytes are not supported
                    ret = 1;
                    break;
                }
                tag = bytesToHex(bytes,k, 2);
                // k now points at the second tag byte, so for two-byte tags the zero check below
                // tests that byte.
                k += 1;
            }else{
                /* One byte tag*/
                tag = bytesToHex(bytes,k, 1);
            }

            if (bytes[k] == 0x00){
                // Zero tag byte, parsing tlv failed
                ret = 2;
                break;
            }
            k += 1;
            /*
             parse length field
             */
            if ((bytes[k] & 0x80) != 0){
                /* long-form length, only one length byte supported*/
                if ((byte)(bytes[k] & 0x7F) == 0x01){
                    k += 1;
                }else{
                    ret = 3;
                    break;
                }
            }
            int len = bytes[k] & 0xFF;
            // k is still on the length byte, so the value needs k + 1 + len bytes. For 5A 03 11 22
            // 33 at offset 0 with dataLen 5, 1 + 3 + 1 = 5 passes.
            if (k + len + 1 > offset + dataLen){
                ret = 4;
                break;
            }

            k += 1;
            // a constructed tag's contents are parsed as the following TLVs
            if (!isConstructedTag){
                value = bytesToHex(bytes, k, len);
                // A later element with the same tag replaces the earlier value, and a constructed
                // tag itself is never stored.
                map.put(tag, value);
                LogUtil2.debug("debug", "TAG=[" +tag + "] Len=[" + value.length()/2 + "] Val=[" + value +"]");
                k += len;
            }
        }
        return ret;
    }

    private static int bytesToHexChars(byte[] bytes, int offset, int len, byte[] out){
        int j = 0;
        int k = offset;
        // k is compared with len directly, so the bytes converted run from offset up to len - 1.
        // The return value is the number of characters written, two per byte.
        while(k < len) {
            int index = (byte) ((bytes[k] & 0x000000F0) >> 4);
            out[j++] = HEX_CHARS[index];
            index = (byte) (bytes[k] & 0x0000000F);
            out[j++] = HEX_CHARS[index];
            k++;
        }
        return j;
    }

    /**
     * Returns "" for a null array. Each byte becomes two uppercase characters, e.g. 0x0A gives
     * "a", padded to "0A".
     */
    public static String bytesToHex(byte[] bytes, int offset, int len){
        String ret = "";
        if (bytes == null)
            return "";
        for (int i=0; i<len; i++) {
            int decimal = bytes[i + offset] & 0xFF;
            String hex = Integer.toHexString(decimal);
            if (hex.length() == 1)
                hex = '0' + hex;
            ret += hex.toUpperCase();
        }
        return ret.toUpperCase();
    }

    private static void formatAmount(double amount, byte[] out, int offset){
        DecimalFormat numberFormat ;
        numberFormat = new DecimalFormat("000000000000");
        // Example: 12.5 becomes 1250, is formatted as "000000001250" and is packed into the six
        // bytes 00 00 00 00 12 50. The pattern has no fraction digits, so the scaled value is
        // rounded to a whole number.
        double amount_double = amount * 100.0;
        byte[] result = new byte[6*4];
        TlvCodec.hexToBytes(numberFormat.format(amount_double), result);
        System.arraycopy(result, 0, out, offset, 6);
    }

    private static void zeroFill(byte[] bytes, int len){
        for(int i=0; i< len; i++)
            bytes[i] = 0x00;
    }

    /**
     * Writes the low byteNum bytes of number big-endian from index 0, e.g. 0x1234 with byteNum 2
     * gives 12 34; a byteNum above 4 writes nothing.
     */
    private static void intToBytes(byte[] bytes, int number, int byteNum){
        if (byteNum > 4)
            return;

        int index = 0;
        for(int i=0; i<byteNum; i++){
            index = byteNum - 1 - i;
            bytes[i] = (byte)(number >> (index*8));
        }
    }
}
