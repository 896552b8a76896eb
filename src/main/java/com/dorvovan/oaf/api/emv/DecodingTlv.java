package com.dorvovan.oaf.api.emv;

import android.text.TextUtils;

public class DecodingTlv {
    /**
     * Lower-cases the given string and replaces every 'd' with '='.
     *
     * @param tag
     *            Input string
     * @return Converted string, or "" if the input is empty.
     */
    public static String normalize(final String tag) {
        // A null or empty tag gives "".
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        return tag.toLowerCase().replace('d', '=');
    }

    /**
     * Finds the specified tag in the EMV TLV object.
     *
     * @param tlvObject
     *            TLV data as hex string.
     * @param wantedTag
     *            Tag to find.
     * @return Tag, length and value of the found tag, or "" if not found.
     */
    public static String findTlv(final String tlvObject, final String wantedTag) {
        // Walks tag-length-value entries in a hex string. It returns the first match with the
        // length field as written, or "" when the tag is not found. Any malformed input is thrown
        // as RuntimeException.
        if (tlvObject == null || tlvObject.length() % 2 != 0) {
            throw new RuntimeException(
                    "Invalid tlv, null or odd length");
        }

        int offset = 0;

        while (offset < tlvObject.length()) {
            try {
                // Tag
                int index = offset + 2;
                String tag = tlvObject.substring(offset, index);
                final int firstByteTag = Integer.parseInt(tag, 16);
                // If the low 5 bits of the first byte are all 1, one more tag byte follows. Only
                // one extra byte is read, so longer tags are not supported.
                if ((firstByteTag & 31) == 31) {
                    // Subsequent tag byte
                    tag += tlvObject.substring(index, index + 2);
                    index += 2;
                }

                // Length
                String str = tlvObject.substring(index, index + 2);
                index += 2;

                int lengthField = Integer.parseInt(str, 16);
                // Values above 128 give the number of length bytes that follow, e.g. 0x82 means 2
                // bytes. Exactly 0x80 falls through and is read as length 128.
                if (lengthField > 128) {
                    // Multiple bytes length
                    int end = index + 2 * (lengthField - 128);
                    str = tlvObject.substring(index - 2, end);
                    lengthField = Integer.parseInt(str.substring(2), 16);
                    index = end;
                }

                // Value
                offset = index + 2 * lengthField;
                String value = tlvObject.substring(index, offset);

                // wantedTag must not be null. The comparison ignores case, so "9f02" matches
                // "9F02".
                if (wantedTag.equalsIgnoreCase(tag)) {
                    // This is the tag we are trying to find
                    return tag + str + value;
                }
            } catch (NumberFormatException nfex) {
                throw new RuntimeException("Error parsing number", nfex);
            } catch (IndexOutOfBoundsException e) {
                throw new RuntimeException("Error processing field", e);
            }
        }
        return "";
    }
}
