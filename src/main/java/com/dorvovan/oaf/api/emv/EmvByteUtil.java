/*
 * Packs a prefix byte and a payload into one record: the prefix, two length bytes from
 * ByteUtils.lengthToBytes, then the payload, giving the payload length plus three bytes.
 */
package com.dorvovan.oaf.api.emv;

import com.dorvovan.common.ByteUtils;

public class EmvByteUtil {
    private byte   prefix;
    private byte[] payload;

    public EmvByteUtil(byte prefix, byte[] payload) {
        this.prefix = prefix;
        this.payload = payload;
    }

    public byte[] encode() {
        byte[] tlvByte;
        // Null and empty payloads both give only the three-byte header, with both length bytes
        // zero.
        if (this.payload == null || this.payload.length <= 0) {
            tlvByte = new byte[]{this.prefix, 0, 0};
        } else {
            tlvByte = new byte[this.payload.length + 3];
            byte[] lengthBytes = ByteUtils.lengthToBytes(this.payload.length);
            tlvByte[0] = this.prefix;
            tlvByte[1] = lengthBytes[0];
            tlvByte[2] = lengthBytes[1];
            System.arraycopy(this.payload, 0, tlvByte, 3, this.payload.length);
        }
        return tlvByte;
    }
}
