/*
 * Wraps a printer reply and extracts its length-prefixed payload, optionally recording which
 * instruction it answers. Each constructor stores the header type and then calls parse. parse
 * reads a length after the first byte and copies up to that many following bytes into data. data
 * stays null when the reply is too short or the length is not positive.
 */
package com.dorvovan.oaf.api.printer;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.api.common.ResultEntity;

public class PrinterResultEntity extends ResultEntity {

    private byte[] data;
    private int length;
    private INSTRUCTION instruction;
    /**
     * The value 1 selects a one-byte length at message[1]; any other value, including the default
     * 2, selects a two-byte length at message[1..2].
     */
    private int headerType = 2;

    public enum INSTRUCTION {
        CMD_PRINT_INIT,
        CMD_PRINT_INFO,
        CMD_PRINT_GET_STATE,
        CMD_PRINT_WRITE_CONTENT,
        CMD_PRINT_SET_SPACE_LINE,
        CMD_PRINT_SET_CONCENTRATION,
    }

    public PrinterResultEntity(byte[] message, int len) {
        super(message);
        this.headerType = len;
        parse(message);
    }

    public PrinterResultEntity(byte[] message, int len, INSTRUCTION instruction) {
        super(message);
        this.headerType = len;
        this.instruction = instruction;
        parse(message);
    }

    @Override
    protected void parse(byte[] message) {
        if (headerType == 1) {
            // one-byte length at message[1]
            if (message.length >= 2) {
                length = ByteUtils.bytesToInt((byte) 0, message[1]);
                if (length > 0) {
                    // Clamped to the bytes actually present, e.g. a declared 10 in a 6-byte reply
                    // gives 4, so the copy stays in bounds.
                    length = Math.min(length, message.length - 2);
                    data = new byte[length];
                    System.arraycopy(message, 2, data, 0, length);
                }
            }
        } else {
            // two-byte length at message[1..2]
            if (message.length >= 3) {
                length = ByteUtils.bytesToInt(message[1], message[2]);
                // get data
                if (length > 0) {
                    length = Math.min(length, message.length - 3);
                    data = new byte[length];
                    System.arraycopy(message, 3, data, 0, length);
                }
            }
        }

    }

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }

    public INSTRUCTION getInstruction() {
        return instruction;
    }
}
