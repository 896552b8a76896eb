/*
 * Builds a tag-prefixed byte message: toBytes puts the tag's low eight bits in front of the
 * payload, so three payload bytes give four.
 */
package com.dorvovan.oaf.device;

public class Param1Var {
    private byte[] data;
    private int tag;

    public Param1Var(int tag, byte[] data) {
        this.data = data;
        this.tag = tag;
    }

    public byte[] toBytes() {
        byte[] rData = new byte[data.length + 1];

        byte[] tags = new byte[1];
        tags[0] = (byte) tag;

        rData[0] = tags[0];

        System.arraycopy(data, 0, rData, 1, data.length);
        return rData;
    }

}
