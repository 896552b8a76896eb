package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the card-recognition engine: what was read from one card, or the engine's error. */
public class CardInfo implements Serializable {
    private final Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private String error;

    public String getFieldString(TFieldID id) {
        return fields.get(id);
    }

    public String getAllinfo() {
        return fields.toString();
    }

    public String GetError() {
        return error;
    }
}
