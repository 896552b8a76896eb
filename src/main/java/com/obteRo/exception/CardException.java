package com.obteRo.exception;

/**
 * A failed reader exchange; the code is the reader's two-character status ("99" timeout, "09"
 * cancelled, "02" bad argument).
 */
public class CardException extends Exception {
    private final String code;

    public CardException(String code) {
        super("reader error " + code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
