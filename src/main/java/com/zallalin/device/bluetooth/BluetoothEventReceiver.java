/*
 * Turns Bluetooth system broadcasts into wake-ups for a BluetoothConnector. A found device that
 * matches the target address or name, the end of discovery, a completed bond and the adapter
 * becoming enabled each signal a Condition on the connector's shared lock, so a thread waiting on
 * it can resume. Before signalling, the receiver stores the matched device in foundDevice, and it
 * reads that field back when a pairing request arrives. ACL disconnection is passed to the
 * connector's optional disconnect listener.
 */
package com.zallalin.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.MessageFormat;

/**
 * 蓝牙事件接收器
 *
 */
class BluetoothEventReceiver extends BroadcastReceiver {
    /**
     * Connector whose lock, conditions, adapter and target fields this receiver reads and writes;
     * the receiver and connector share the one object.
     */
    final BluetoothConnector manager;

    BluetoothEventReceiver(BluetoothConnector manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString = intent.getAction();
        Log.d(this.getClass().getSimpleName(), "onReceive:" + actionString);
        if (BluetoothDevice.ACTION_FOUND.equals(actionString)) {//找到设备
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Address mode compares addresses ignoring case, while name mode below needs an exact,
            // case-sensitive name match.
            if (this.manager.searchByAddress == true) {
                if (device.getAddress().equalsIgnoreCase(
                        this.manager.targetAddress)) {
                    // foundDevice is set and discovery cancelled before the signal, so the thread
                    // that wakes already sees the matched device.
                    this.manager.foundDevice = device;
                    this.manager.adapter.cancelDiscovery();

                    this.manager.lock.lock();
                    try {
                        Log.d(this.getClass().getSimpleName(), "--ACTION_FOUND onReceive foundCondition  signal");
                        this.manager.foundCondition.signal();
                    } finally {
                        this.manager.lock.unlock();
                    }
                }
            } else {
                // Devices that report no name are skipped rather than compared.
                if (device.getName() != null && device.getName().equals(this.manager.targetName)) {
                    this.manager.foundDevice = device;
                    this.manager.adapter.cancelDiscovery();
                    this.manager.lock.lock();
                    try {
                        Log.d(this.getClass().getSimpleName(), "--ACTION_FOUND onReceive foundCondition  signal");
                        this.manager.foundCondition.signal();
                    } finally {
                        this.manager.lock.unlock();
                    }
                }
            }

            // Logged for every found device, whether or not it matched.
            Log.d(this.getClass().getSimpleName(),
                    "" + device.getName() + "  " + device.getAddress());
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                .equals(actionString)) {
            // The end of discovery also signals foundCondition, so a waiter wakes even when
            // nothing matched; foundDevice then keeps whatever value it had before.
            this.manager.lock.lock();
            try {
                this.manager.foundCondition.signal();
            } finally {
                this.manager.lock.unlock();
            }
            Log.d(this.getClass().getSimpleName(), "");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
                .equals(actionString)) {
            // The listener is optional; when none is set, a disconnection is only logged.
            if (this.manager.disconnectListener != null) {
                this.manager.disconnectListener.onDisconnected();
            }
            Log.d(this.getClass().getSimpleName(), "");
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(actionString)) {
            Log.d(this.getClass().getSimpleName(), "");
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                .equals(actionString)) {
            BluetoothDevice remoteDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            try {
                this.manager.lock.lock();
                // Only BOND_BONDED signals bondCondition; a failed or cancelled bond (BOND_NONE)
                // is just logged and wakes no waiter here.
                switch (remoteDevice.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        Log.d(this.getClass().getSimpleName(), "绑定,取消或匹配密钥不对");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d(this.getClass().getSimpleName(), "");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d(this.getClass().getSimpleName(), "");
                        this.manager.bondCondition.signal();
                        break;
                }
            } finally {
                this.manager.lock.unlock();
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(actionString)) {
            // Every adapter state change arrives here, but only one that leaves the adapter
            // enabled signals enabledCondition; other states return early.
            if (this.manager.adapter.isEnabled() == false)
                return;

            Log.d(this.getClass().getSimpleName(), MessageFormat.format("",
                    this.manager.adapter.getName()));
            this.manager.lock.lock();
            try {
                this.manager.enabledCondition.signal();
            } finally {
                this.manager.lock.unlock();
            }
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            Log.i(this.getClass().getSimpleName(), "自动匹配设备");
            try {
                // Pairs with the device matched during discovery, not the device carried by this
                // intent: first with the key string, then with the plain overload. Any exception
                // is printed and swallowed.
                this.manager.pair(this.manager.foundDevice, "1234");
                this.manager.pair(this.manager.foundDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
