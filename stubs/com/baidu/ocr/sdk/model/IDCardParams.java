package com.baidu.ocr.sdk.model;

import java.io.File;

/** Stand-in for the Baidu OCR service: what to read from which ID-card photo. */
public class IDCardParams {
    private File imageFile;
    /**
     * Side and direction are stored but never read, whereas the real SDK sends both with the
     * request.
     */
    private String idCardSide;
    private boolean detectDirection;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
