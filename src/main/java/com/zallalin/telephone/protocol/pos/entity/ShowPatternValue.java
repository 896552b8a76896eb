package com.zallalin.telephone.protocol.pos.entity;

/**
 * How the reader shows a message.
 */
public class ShowPatternValue {
    private final int value;

    public ShowPatternValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
