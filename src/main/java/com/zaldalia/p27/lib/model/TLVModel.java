package com.zaldalia.p27.lib.model;

/**
 * One TLV of a P27 reply: tag byte count (1 or 2), the tag chars, the length and the value as hex.
 */
public class TLVModel {
    private final int tLen;
    private final char tag;
    private final char tag2;
    private final int len;
    private final String value;

    public TLVModel(int tLen, char tag, char tag2, int len, String value) {
        this.tLen = tLen;
        this.tag = tag;
        this.tag2 = tag2;
        this.len = len;
        this.value = value;
    }

    public int getTLen() {
        return tLen;
    }

    public char getTag() {
        return tag;
    }

    public char getTag2() {
        return tag2;
    }

    public int getLen() {
        return len;
    }

    public String getValue() {
        return value;
    }
}
