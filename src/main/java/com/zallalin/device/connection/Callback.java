package com.zallalin.device.connection;

/**
 * Told when the Bluetooth link to the POS drops.
 */
public interface Callback {
    void onDisconnected();
}
