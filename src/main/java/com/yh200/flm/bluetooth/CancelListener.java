package com.yh200.flm.bluetooth;

import android.content.DialogInterface;

/**
 * Closes the "no Bluetooth" dialog.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    private final PosBluetoothScanner scanner;

    CancelListener(PosBluetoothScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
