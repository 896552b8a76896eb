package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR service: the access token that its server hands out (none here). */
public class AccessToken {
}
