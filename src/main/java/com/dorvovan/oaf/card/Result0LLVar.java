/*
 * Reads a two-byte length from message[0..1] and copies up to that many following bytes into data,
 * clamped to what is present; data stays null for messages under two bytes or a length of zero or
 * less.
 */
package com.dorvovan.oaf.card;

import com.dorvovan.common.ByteUtils;

public class Result0LLVar {

    private int length;
    private byte[] data;

    public Result0LLVar(byte[] message) {
        if (message.length >= 2) {
            length = ByteUtils.bytesToInt(message[0], message[1]);
            if (length > 0) {
                length = Math.min(length, message.length - 2);
                data = new byte[length];
                System.arraycopy(message, 2, data, 0, length);
            }
        }
    }


    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }
}
