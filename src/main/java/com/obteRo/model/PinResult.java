package com.obteRo.model;

/**
 * Answer of the reader's PIN entry: result code, entered digit count, PIN block and card number.
 */
public class PinResult {
    private byte resultCode;
    private byte subCode;
    private String pinBlock;
    private String pinRandom = "";
    private String cardNo;
    private String cardNoHex;

    public void setResultCode(byte resultCode) {
        this.resultCode = resultCode;
    }

    public void setSubCode(byte subCode) {
        this.subCode = subCode;
    }

    /** The sub code is the number of digits entered; 0 when no PIN was given. */
    public int getPinLength() {
        return subCode;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getPinRandom() {
        return pinRandom;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoHex(String cardNoHex) {
        this.cardNoHex = cardNoHex;
    }
}
