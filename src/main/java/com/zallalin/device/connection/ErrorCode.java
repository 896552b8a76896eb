package com.zallalin.device.connection;

/**
 * Error codes of a device exception: the stage of the exchange that failed.
 */
public final class ErrorCode {
    public static final String Connect = "Connect";
    public static final String Read = "Read";
    public static final String Write = "Write";
    public static final String Data = "Data";

    private ErrorCode() {
    }
}
