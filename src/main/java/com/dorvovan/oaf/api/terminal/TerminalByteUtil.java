/*
 * Builds a frame of one prefix byte (the low byte of prefix) followed by the whole payload;
 * toBytes allocates a new array of payload length plus one on each call.
 */
package com.dorvovan.oaf.api.terminal;

public class TerminalByteUtil {

    private byte[] payload;
    private int prefix;

    public TerminalByteUtil(int prefix, byte[] payload) {
        this.payload = payload;
        this.prefix = prefix;
    }

    public byte[] toBytes() {
        int len = 0;
        byte[] prefixBytes = new byte[]{(byte) prefix};
        len = len + payload.length;
        byte[] bytes = new byte[len + 1];
        System.arraycopy(prefixBytes, 0, bytes, 0, prefixBytes.length);
        System.arraycopy(payload, 0, bytes, 1, payload.length);
        return bytes;
    }

}
