package org.scf4a;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

/** Stand-in for the scf4a Bluetooth connection library: the connection events posted on the EventBus. */
public class Event {
    public enum ConnectType { BLE, SPP, USB }

    public enum ConnectMachine { K100, K100S, K200, K200S, N1C, OTHER }

    public enum ErrorCode { ConnectInvokeFail, DeviceDisConnected }

    public static class StartScanner {}

    public static class StopScanner {}

    public static class Connecting {}

    public static class UsbConnect {}

    public static class UsbDisConnect {}

    public static class Connect {
        public final String mac;
        public final ConnectType type;
        public final boolean secure, autoConnect;

        public Connect(String mac, ConnectType type, boolean secure, boolean autoConnect) {
            this.mac = mac;
            this.type = type;
            this.secure = secure;
            this.autoConnect = autoConnect;
        }
    }

    public static class DisConnect {
        public final ConnectType type;

        public DisConnect(ConnectType type) {
            this.type = type;
        }
    }

    public static class BTConnected {
        public final String name, address;

        public BTConnected(String name, String address) {
            this.name = name;
            this.address = address;
        }
    }

    public static class Disconnected {
        private final ErrorCode code;

        public Disconnected(ErrorCode code) {
            this.code = code;
        }

        public ErrorCode a() {
            return code;
        }
    }

    public static class BackScanResult {
        private final BluetoothDevice device;

        public BackScanResult(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }
    }

    public static class ScanFailed {
        private final int errorCode;

        public ScanFailed(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public static class USBInit {
        public final UsbDeviceConnection connection;
        public final UsbEndpoint in, out;

        public USBInit(UsbDeviceConnection connection, UsbEndpoint in, UsbEndpoint out) {
            this.connection = connection;
            this.in = in;
            this.out = out;
        }
    }
}
