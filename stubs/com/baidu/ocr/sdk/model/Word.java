package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR service: one recognised field. */
public class Word {
    private String words;

    public String getWords() {
        return words;
    }
}
