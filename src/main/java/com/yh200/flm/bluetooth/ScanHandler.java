/*
 * Runs on the Looper of the thread that constructs it and maps connector messages to delegate
 * calls: what -1 reports onConnectFailed, what 3 reports onConnected, and every other code is
 * ignored.
 */
package com.yh200.flm.bluetooth;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the messages sent by the bluetooth connector
 */
final class ScanHandler extends Handler {

    private PosBluetoothScanner scanner;

    ScanHandler(PosBluetoothScanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case -1:
                this.scanner.delegate.onConnectFailed();
                break;
            default:
                if (message.what == 3) {
                    this.scanner.delegate.onConnected();
                }
                break;
        }
    }

}
