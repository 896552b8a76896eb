package com.zallalin.telephone.protocol.model;

/**
 * An EMV tag and its value, carried in a POS message's TLV list.
 */
public class TlvItem {
    private final int tag;
    private final byte[] value;

    public TlvItem(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
