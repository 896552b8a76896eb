package com.obmelio.libflm.api;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the K205 card reader library's controller (a device: no reader is attached).
 * Member names are the ones the callers use.
 */
public interface SwipeController {
    /** Sets the listener. */
    void a(SwipeControllerListener listener);

    /** Scans for readers during the given seconds. */
    void a(int seconds);

    /** Connects to the reader. */
    void a(BluetoothDevice device);

    /** Disconnects. */
    void a();

    /** Whether a reader is connected. */
    boolean b();

    /** Cancels the swipe. */
    void c();

    /** Stops the scan. */
    void d();

    /** Reads the card number. */
    void g();

    /** Starts a payment of amount fen. */
    void a(String merchantNo, String terminalNo, long amount, TransType transType, int timeoutSeconds);
}
