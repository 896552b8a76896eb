package com.seltarix.mpos.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

/**
 * Posts BluetoothConnection's requests (connect, write, disconnect) to its handler thread.
 */
final class MessageSender {
    static final int CONNECT = 1;
    static final int WRITE = 2;
    static final int DISCONNECT = 3;
    private final Handler handler;

    MessageSender(Handler handler) {
        this.handler = handler;
    }

    void write(BluetoothDevice device) {
        handler.obtainMessage(CONNECT, device).sendToTarget();
    }

    void write(byte[] data, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        handler.obtainMessage(WRITE, copy).sendToTarget();
    }

    void disconnect() {
        handler.obtainMessage(DISCONNECT).sendToTarget();
    }
}
