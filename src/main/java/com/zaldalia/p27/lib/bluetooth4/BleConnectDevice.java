package com.zaldalia.p27.lib.bluetooth4;

import android.content.Context;

import java.util.List;

/**
 * BlueManager's BLE 4.0 link, over BlueService (which binds DeviceService). BlueManager uses
 * classic Bluetooth (its isBLE is false), so it makes none as it stands.
 */
public class BleConnectDevice {
    private final BlueService blueService;

    public BleConnectDevice(Context context) {
        blueService = new BlueService(context);
    }

    public void setDcBleListener(DcBleListener listener) {
        blueService.setDcBleListener(listener);
    }

    public void startScan(List<String> uuids, long timeout) {
        blueService.StartScan(uuids, timeout);
    }

    public void stopScan() {
        blueService.StopScan();
    }

    public void connect(String address) {
        blueService.Connect(address);
    }

    public void disConnect(String address) {
        blueService.disConnect(address);
    }

    public void onDestroy() {
        blueService.onDestroy();
    }

    /** Sends the request and waits up to timeout seconds for the whole answer. */
    public byte[] sendData(byte[] data, int timeout) {
        return blueService.WriteCharacteristic(data, timeout);
    }
}
