package com.zenrebex.anf01.lib.bluetooth;

/**
 * Held by a BlueSocket opened for a listener; ReadThread looks at it when the link drops.
 */
public interface ConnectListener {
}
