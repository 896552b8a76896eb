package com.baidu.ocr.sdk.exception;

/** Stand-in for the Baidu OCR service: why a request failed. */
public class OCRError extends Exception {
    /**
     * The code shows only through toString here, while Baidu's OCRError also offers
     * getErrorCode().
     */
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "[" + errorCode + "] " + getMessage();
    }
}
