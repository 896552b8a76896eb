/*
 * Keeps the first byte of a reply as a signed int in value, which stays 0 for a null or empty
 * reply.
 */
package com.dorvovan.oaf.api.terminal;

public class SetTerminalInfoEntity {

    protected int value;

    public SetTerminalInfoEntity(byte[] message) {
        if (message == null || message.length == 0) {
            return;
        }
        value = message[0];
    }

    public int getValue() {
        return value;
    }

}
