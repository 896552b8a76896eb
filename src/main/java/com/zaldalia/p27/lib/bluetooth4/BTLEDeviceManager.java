package com.zaldalia.p27.lib.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.zaldalia.p27.lib.util.DCCharUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE devices DeviceService is connected to, and the queue of GATT commands on them: a device
 * runs one GATT operation at a time, so each command starts when the one before it is reported
 * done. Every GATT event goes to DeviceService, which broadcasts it.
 */
public class BTLEDeviceManager {
    private static final String TAG = "BTLEDeviceManager";
    /** The descriptor that switches a characteristic's notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A device, its GATT link and its connection state. */
    public static class BTDeviceInfo {
        private final String address;
        private BluetoothGatt gatt;
        private int state = BluetoothProfile.STATE_DISCONNECTED;

        BTDeviceInfo(String address) {
            this.address = address;
        }

        public BluetoothGatt getGatt() {
            return gatt;
        }

        public String getDeviceAddress() {
            return address;
        }
    }

    private final DeviceService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BTDeviceInfo> devices = new HashMap<String, BTDeviceInfo>();
    private final LinkedList<BTLECommand> queue = new LinkedList<BTLECommand>();
    private BTLECommand running;

    BTLEDeviceManager(DeviceService service) {
        this.service = service;
    }

    synchronized int getConnectionState(String address) {
        BTDeviceInfo info = devices.get(address);
        return info == null ? BluetoothProfile.STATE_DISCONNECTED : info.state;
    }

    /** Connects over GATT; a device not connected within timeout ms is given up with an error. */
    synchronized void connect(final String address, int timeout) {
        BTDeviceInfo info = devices.get(address);
        if (info == null) {
            info = new BTDeviceInfo(address);
            devices.put(address, info);
        }
        final BTDeviceInfo device = info;
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        device.state = BluetoothProfile.STATE_CONNECTING;
        device.gatt = remote.connectGatt(service, false, callback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getConnectionState(address) == BluetoothProfile.STATE_CONNECTING) {
                    disconnect(address);
                    service.error(DeviceService.ERROR_CONNECT, "连接超时", address);
                }
            }
        }, timeout);
    }

    synchronized void disconnect(String address) {
        BTDeviceInfo info = devices.remove(address);
        if (info != null && info.gatt != null) {
            info.gatt.disconnect();
            info.gatt.close();
        }
        if (running != null && address.equals(running.mDeviceInfo.getDeviceAddress())) {
            done();
        }
    }

    /** The connected device at the address, or null after an error is sent. */
    synchronized BTDeviceInfo connected(String address) {
        BTDeviceInfo info = devices.get(address);
        if (info == null || info.state != BluetoothProfile.STATE_CONNECTED) {
            service.error(DeviceService.ERROR_NOT_CONNECTED, "设备未连接", address);
            return null;
        }
        return info;
    }

    synchronized BluetoothGattCharacteristic characteristic(BTDeviceInfo info, String serviceUuid, String uuid) {
        BluetoothGattService gattService = info.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic c = gattService == null ? null : gattService.getCharacteristic(UUID.fromString(uuid));
        if (c == null) {
            service.error(DeviceService.ERROR_COMMAND, "未找到特征值" + uuid, info.address);
        }
        return c;
    }

    /** Switches the characteristic's notifications on or off, on the phone and on the device. */
    synchronized void setNotification(BTDeviceInfo info, BluetoothGattCharacteristic c, boolean enable) {
        info.gatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            info.gatt.writeDescriptor(config);
        }
    }

    synchronized void enqueue(BTLECommand command) {
        queue.add(command);
        if (running == null) {
            next();
        }
    }

    private synchronized void next() {
        BTLECommand command = running = queue.poll();
        if (command == null) {
            return;
        }
        DCCharUtils.showLogD(TAG, "execute " + command);
        boolean started;
        try {
            started = command.execute(this);
        } catch (DeviceManagerException e) {
            started = false;
        }
        if (!started) {
            service.error(DeviceService.ERROR_COMMAND, command + " failed", command.mDeviceInfo.getDeviceAddress());
            done();
        }
    }

    private synchronized void done() {
        running = null;
        next();
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            synchronized (BTLEDeviceManager.this) {
                BTDeviceInfo info = devices.get(address);
                if (info != null) {
                    info.state = newState;
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    devices.remove(address);
                    gatt.close();
                    queue.clear();
                    running = null;
                }
            }
            service.connectionState(address, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            service.servicesDiscovered(gatt.getDevice().getAddress(), gatt.getServices());
            done();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            service.characteristic(DeviceService.ACTION_CHARACTERISTIC_READ, gatt.getDevice().getAddress(), c, status);
            done();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            service.characteristic(DeviceService.ACTION_CHARACTERISTIC_WRITE, gatt.getDevice().getAddress(), c, status);
            done();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            service.characteristic(DeviceService.ACTION_CHARACTERISTIC_CHANGED, gatt.getDevice().getAddress(), c,
                    BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            service.rssi(rssi, status);
        }
    };
}
