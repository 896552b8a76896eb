package com.zenrebex.anf01.lib.inter;

/**
 * Told of the reader link's state: 1063 a device found, 1064 the scan over, 1001 connected,
 * 1002 not connected, 1004 disconnected.
 */
public interface BlueStateListener {
    void onChanged(int newState);
}
