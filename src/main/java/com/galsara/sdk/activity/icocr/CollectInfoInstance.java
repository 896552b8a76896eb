/*
 * Process-wide singleton holding the ID card front photo as bytes. PictureUploadActivity writes
 * it, and it stays until set again.
 */
package com.galsara.sdk.activity.icocr;

/**
 * The ID card photos taken for OCR.
 */
public class CollectInfoInstance {
    private static final CollectInfoInstance INSTANCE = new CollectInfoInstance();
    /**
     * Null until a front photo has been taken.
     */
    private byte[] ocrfrontId;

    public static CollectInfoInstance getInstance() {
        return INSTANCE;
    }

    public byte[] getOcrfrontId() {
        return ocrfrontId;
    }

    public void setOcrfrontId(byte[] ocrfrontId) {
        this.ocrfrontId = ocrfrontId;
    }
}
