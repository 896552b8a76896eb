package com.seltarix.mpos.sdk.connection.api;

/**
 * A connection error with the SDK's error number (32769 not connected, 33039 bad argument).
 */
public class ConnectionException extends com.seltarix.mpos.sdk.device.common.ConnectionException {

    public ConnectionException(int code, String message) {
        super(code, message);
    }
}
