package com.zaldalia.p27.lib.bluetooth3;

/**
 * Told of each reply frame that BlueCom receives.
 */
public interface posReceived {
    void received(byte[] frame);
}
