package com.yh200.flm.yhEnum;

/**
 * Transaction types of the YH200 reader, with the code sent in the transaction command.
 */
public enum TransType {
    CONSUME((byte) 1), QUERY((byte) 2);

    private final byte code;

    TransType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
