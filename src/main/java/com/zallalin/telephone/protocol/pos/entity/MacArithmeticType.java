package com.zallalin.telephone.protocol.pos.entity;

/**
 * The MAC algorithm of a data-safety request.
 */
public class MacArithmeticType {
    public static final MacArithmeticType ECB = new MacArithmeticType(0);

    private final int value;

    public MacArithmeticType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
