/*
 * Serializes a tag byte, two length bytes and the payload: toBytes writes the tag's low eight
 * bits, then the first two entries of ByteUtils.a(data.length), then the data, so 5 payload bytes
 * give 8.
 */
package com.dorvovan.oaf.key;

import com.dorvovan.common.ByteUtils;

public class Param1LLVar {
    private byte[] data;
    private int tag;

    public Param1LLVar(int tag, byte[] data) {
        this.data = data;
        this.tag = tag;
    }

    public byte[] toBytes() {
        byte[] rData = new byte[data.length + 3];

        byte[] length = ByteUtils.a(data.length);

        byte[] tags = new byte[1];
        tags[0] = (byte) tag;

        rData[0] = tags[0];
        rData[1] = length[0];
        rData[2] = length[1];
        System.arraycopy(data, 0, rData, 3, data.length);
        return rData;
    }

}
