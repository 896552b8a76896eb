package com.seltarix.mpos.sdk.device.common;

/**
 * A failed exchange with the mPOS device; the code is one of the SDK's error numbers (33025
 * timeout, 33074 reset...), or 1 and 2 with the device's error byte as detail.
 */
public class ConnectionException extends Exception {
    private final int code;

    public ConnectionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ConnectionException(int code, byte detail) {
        this(code, String.format("%02X", detail & 0xFF));
    }

    public int getCode() {
        return code;
    }
}
