package com.zalrinor.core;

/**
 * Builds the host packet of an NFC read: the command type (2 trade, 3 balance) as one hex byte,
 * the 12-digit amount, the log number, then the card's data.
 */
public class CommandBuilder {

    public static String build(int type, String bizData, String amount, String transLog) {
        return String.format("%02X", type) + amount + transLog + bizData;
    }
}
