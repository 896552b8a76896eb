package com.seltarix.mpos.sdk.connection.api;

import android.bluetooth.BluetoothDevice;

/**
 * A connection to an mPOS device: connect by address, exchange bytes, disconnect. Methods return
 * 0 or an SDK error number.
 */
public interface DeviceConnection {
    int connect(String address, long timeoutSeconds);

    int write(byte[] data, int length) throws ConnectionException;

    byte[] read(int length, long timeoutSeconds) throws ConnectionException;

    boolean isConnected();

    BluetoothDevice getDevice();

    int disconnect();
}
