package com.zallalin.telephone.protocol.pos.entity;

/**
 * The kind of file a file request works on.
 */
public class FileType {
    private final int value;

    public FileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
