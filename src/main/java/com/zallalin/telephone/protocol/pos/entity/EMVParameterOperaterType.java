package com.zallalin.telephone.protocol.pos.entity;

/**
 * How a parameter request changes the reader's EMV list (add, delete, clear...).
 */
public class EMVParameterOperaterType {
    private final int value;

    public EMVParameterOperaterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
