package com.zaldalia.p27.lib.bluetooth4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE service that BlueService binds: scans for readers, connects them over GATT and runs the
 * commands of IDeviceCommand on them (through BTLEDeviceManager's queue). What happens comes back
 * as broadcasts to this app (the ACTION_ constants), which BlueService's receivers take.
 */
public class DeviceService extends Service {
    public static final String ACTION_DEVICE_DISCOVERED = "com.zaldalia.p27.ble.DEVICE_DISCOVERED";
    public static final String ACTION_STOP_DEVICE_SCAN = "com.zaldalia.p27.ble.STOP_DEVICE_SCAN";
    public static final String ACTION_SERVICES_DISCOVERED = "com.zaldalia.p27.ble.SERVICES_DISCOVERED";
    public static final String ACTION_CONNECTION_STATE = "com.zaldalia.p27.ble.CONNECTION_STATE";
    public static final String ACTION_READ_RSSI = "com.zaldalia.p27.ble.READ_RSSI";
    public static final String ACTION_CHARACTERISTIC_CHANGED = "com.zaldalia.p27.ble.CHARACTERISTIC_CHANGED";
    public static final String ACTION_CHARACTERISTIC_READ = "com.zaldalia.p27.ble.CHARACTERISTIC_READ";
    public static final String ACTION_CHARACTERISTIC_WRITE = "com.zaldalia.p27.ble.CHARACTERISTIC_WRITE";
    public static final String ACTION_ERROR = "com.zaldalia.p27.ble.ERROR";

    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_RSSI = "rssi";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_SERVICES = "services";
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_CHARACTERISTIC = "characteristic";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_MESSAGE = "message";

    /** Error codes of ACTION_ERROR, as BlueManager reads them: a command failed, a connection failed. */
    public static final int ERROR_COMMAND = 101, ERROR_CONNECT = 102, ERROR_NOT_CONNECTED = 120;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BTLEDeviceManager manager;
    private BluetoothLeScanner scanner;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new BTLEDeviceManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void send(Intent intent) {
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    void error(int code, String message, String address) {
        send(new Intent(ACTION_ERROR).putExtra(EXTRA_STATUS, code).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_ADDRESS, address));
    }

    void connectionState(String address, int state) {
        send(new Intent(ACTION_CONNECTION_STATE).putExtra(EXTRA_ADDRESS, address).putExtra(EXTRA_STATE, state));
    }

    void servicesDiscovered(String address, List<BluetoothGattService> services) {
        send(new Intent(ACTION_SERVICES_DISCOVERED).putExtra(EXTRA_ADDRESS, address)
                .putParcelableArrayListExtra(EXTRA_SERVICES, new ArrayList<BluetoothGattService>(services)));
    }

    void characteristic(String action, String address, BluetoothGattCharacteristic c, int status) {
        send(new Intent(action).putExtra(EXTRA_ADDRESS, address).putExtra(EXTRA_SERVICE, c.getService())
                .putExtra(EXTRA_CHARACTERISTIC, c).putExtra(EXTRA_VALUE, c.getValue()).putExtra(EXTRA_STATUS, status));
    }

    void rssi(int rssi, int status) {
        send(new Intent(ACTION_READ_RSSI).putExtra(EXTRA_RSSI, rssi).putExtra(EXTRA_STATUS, status));
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            send(new Intent(ACTION_DEVICE_DISCOVERED).putExtra(EXTRA_DEVICE, result.getDevice())
                    .putExtra(EXTRA_RSSI, result.getRssi()));
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
                scanner = null;
                send(new Intent(ACTION_STOP_DEVICE_SCAN));
            }
        }
    };

    private final IDeviceCommand.Stub binder = new IDeviceCommand.Stub() {
        @Override
        public void scanDevices(String[] serviceUuids, int timeout) {
            List<ScanFilter> filters = null;
            if (serviceUuids != null) {
                filters = new ArrayList<ScanFilter>();
                for (String uuid : serviceUuids) {
                    filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid)).build());
                }
            }
            scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner == null) {
                error(ERROR_COMMAND, "蓝牙未打开", null);
                return;
            }
            scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
            handler.removeCallbacks(stopScan);
            handler.postDelayed(stopScan, timeout);
        }

        @Override
        public void stopDeviceScan() {
            handler.removeCallbacks(stopScan);
            handler.post(stopScan);
        }

        @Override
        public void connectDevice(String address, int timeout) {
            manager.connect(address, timeout);
        }

        @Override
        public void disconnectDevice(String address) {
            manager.disconnect(address);
        }

        @Override
        public int getConnectionState(String address) {
            return manager.getConnectionState(address);
        }

        @Override
        public void discoverServices(String address) {
            BTLEDeviceManager.BTDeviceInfo info = manager.connected(address);
            if (info != null) {
                manager.enqueue(new BTLECommandDiscoverServices(info));
            }
        }

        @Override
        public void writeCharacteristicByteArray(String address, String serviceUuid, String characteristicUuid,
                                                 byte[] value) {
            BTLEDeviceManager.BTDeviceInfo info = manager.connected(address);
            BluetoothGattCharacteristic c = info == null ? null : manager.characteristic(info, serviceUuid, characteristicUuid);
            if (c != null) {
                c.setValue(value);
                manager.enqueue(new BTLECommandWriteCharacteristic(info, c));
            }
        }

        @Override
        public void setCharacteristicNotification(String address, String serviceUuid, String characteristicUuid,
                                                  boolean enable) {
            BTLEDeviceManager.BTDeviceInfo info = manager.connected(address);
            BluetoothGattCharacteristic c = info == null ? null : manager.characteristic(info, serviceUuid, characteristicUuid);
            if (c != null) {
                manager.setNotification(info, c, enable);
            }
        }

        @Override
        public void readRemoteRSSI(String address) {
            BTLEDeviceManager.BTDeviceInfo info = manager.connected(address);
            if (info != null) {
                info.getGatt().readRemoteRssi();
            }
        }
    };
}
