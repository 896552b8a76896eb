package com.zallalin.core.cancel;

/**
 * An exchange with the POS that was cancelled before its answer came.
 */
public class CancelException extends Exception {
    private final CancelSource source;

    public CancelException(CancelSource source, String message) {
        super(message);
        this.source = source;
    }

    public CancelSource getSource() {
        return source;
    }
}
