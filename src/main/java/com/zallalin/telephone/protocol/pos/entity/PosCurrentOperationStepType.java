package com.zallalin.telephone.protocol.pos.entity;

/**
 * The step of the operation the reader is told about.
 */
public class PosCurrentOperationStepType {
    private final int value;

    public PosCurrentOperationStepType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
