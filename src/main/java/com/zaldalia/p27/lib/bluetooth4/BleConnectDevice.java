package com.zaldalia.p27.lib.bluetooth4;

import android.content.Context;

import java.util.List;

/**
 * BlueManager's BLE 4.0 link. BlueManager uses classic Bluetooth (isBLE is false), and the BLE
 * service (BlueService) is not in this build, so each request reports error 124 (service not
 * bound) to the listener and sendData returns null.
 */
public class BleConnectDevice {
    private DcBleListener listener;

    public BleConnectDevice(Context context) {
    }

    public void setDcBleListener(DcBleListener listener) {
        this.listener = listener;
    }

    private void unavailable(Object biz) {
        if (listener != null) {
            DcBle dcBle = new DcBle();
            dcBle.setAction(10);
            dcBle.setStatus(124);
            dcBle.setMsg("BLE service not bound");
            dcBle.setBiz(biz);
            listener.onComplete(dcBle);
        }
    }

    public void startScan(List<String> uuids, long timeout) {
        unavailable(null);
    }

    public void stopScan() {
    }

    public void connect(String address) {
        unavailable(address);
    }

    public void disConnect(String address) {
    }

    public byte[] sendData(byte[] data, int timeout) {
        return null;
    }
}
