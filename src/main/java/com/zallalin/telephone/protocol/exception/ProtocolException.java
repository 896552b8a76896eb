package com.zallalin.telephone.protocol.exception;

/**
 * A POS message could not be built or read.
 */
public class ProtocolException extends Exception {
    private final ProtocolErrorCode errorCode;

    public ProtocolException(ProtocolErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ProtocolException(ProtocolErrorCode errorCode, String message) {
        this(errorCode, message, null);
    }

    public ProtocolErrorCode getErrorCode() {
        return errorCode;
    }
}
