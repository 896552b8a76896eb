/*
 * Turns system Bluetooth broadcasts into delegate callbacks for PosBluetoothScanner. Each found
 * device is sent alone in a new list and sets the scanner's deviceFound flag. An ACL disconnect
 * tears down the shared connector and reports onDisconnected, and the other registered actions are
 * ignored.
 */
package com.yh200.flm.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class DiscoveryReceiver extends BroadcastReceiver {

    private PosBluetoothScanner scanner;

    DiscoveryReceiver(PosBluetoothScanner scanner) {
        super();
        this.scanner = scanner;
    }

    /**
     * 根据系统发送的广播设置或显示搜索到的蓝牙设备。
     */
    @Override
    public final void onReceive(final Context context,
                                final Intent intent) {


        final String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            final BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
            devices.add(device);
            Log.d("xxx", device.getName() + "");

            this.scanner.delegate.onDevicesFound(devices);
            this.scanner.deviceFound=true;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            // Only a connection that the shared connector still reports as live is torn down and
            // reported; getInstance returns null until instance is assigned.
            if (PosBluetoothScanner.getInstance().isConnected()) {
                PosBluetoothScanner.getInstance().disconnect();
                this.scanner.delegate.onDisconnected();
            }
        }
    }
}
