package com.zallalin.device.connection;

import java.util.concurrent.TimeoutException;

/**
 * A byte link to the POS, under the frame channels of com.zallalin.device.link.
 */
public interface Connection {
    /** The bytes that have arrived, at least one; waits up to timeout ms. */
    byte[] read(int timeout) throws DeviceException, TimeoutException;

    /** The next byte that arrives; waits up to timeout ms. */
    byte readByte(int timeout) throws DeviceException, TimeoutException;

    void write(byte[] data) throws DeviceException;
}
