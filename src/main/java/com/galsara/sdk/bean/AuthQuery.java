/*
 * Names the real name step the auth query asks for next: OCR, face or manual check.
 */
package com.galsara.sdk.bean;

/**
 * The next real name step that the auth query asks for.
 */
public enum AuthQuery {
    needOcrAuth, needFaceAuth, needManualAuth
}
