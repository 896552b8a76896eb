package com.zallalin.telephone.protocol.model;

/**
 * The cards a POS request accepts, as a bit set: magnetic 1, contact chip 2, contactless 4.
 */
public class CardType {
    public static final CardType AllCardSupport = new CardType(0x07);

    private final int value;

    public CardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public byte getCode() {
        return (byte) value;
    }
}
