/*
 * Power and discovery go to the phone's Bluetooth adapter, but unlike the iBridge SDK nothing here
 * links to a reader: connecting and sending only report failure to the event receivers, and data
 * receivers are never kept.
 */
package com.renritec.bluetooth.ibridge;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iBridge Bluetooth SDK: power and discovery go to the phone's Bluetooth adapter;
 * no reader is here, so a connection fails and nothing is sent or received.
 */
public class BluetoothIBridgeAdapter {
    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length);
    }

    public interface EventReceiver {
        void onBluetoothOn();

        void onBluetoothOff();

        void onDeviceBonding(BluetoothIBridgeDevice device);

        void onDeviceBonded(BluetoothIBridgeDevice device);

        void onDeviceBondNone(BluetoothIBridgeDevice device);

        void onDeviceFound(BluetoothIBridgeDevice device);

        void onDiscoveryFinished();

        void onDeviceConnected(BluetoothIBridgeDevice device);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String message);

        void onDeviceDisconnected(BluetoothIBridgeDevice device, String message);

        void onLeServiceDiscovered(BluetoothIBridgeDevice device, String message);

        void onWriteFailed(BluetoothIBridgeDevice device, String message);
    }

    private static BluetoothIBridgeAdapter instance;
    private final List<EventReceiver> eventReceivers = new ArrayList<>();

    public static synchronized BluetoothIBridgeAdapter sharedInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothIBridgeAdapter();
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        return adapter() != null && adapter().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        if (adapter() != null) {
            if (enabled) {
                adapter().enable();
            } else {
                adapter().disable();
            }
        }
    }

    public void setLinkKeyNeedAuthenticated(boolean authenticated) {
    }

    /** No reader is connected, so no data ever arrives. */
    public void registerDataReceiver(DataReceiver receiver) {
    }

    public void unregisterDataReceiver(DataReceiver receiver) {
    }

    public void registerEventReceiver(EventReceiver receiver) {
        eventReceivers.add(receiver);
    }

    public void unregisterEventReceiver(EventReceiver receiver) {
        eventReceivers.remove(receiver);
    }

    public void startDiscovery() {
        if (adapter() != null) {
            adapter().startDiscovery();
        }
    }

    public void stopDiscovery() {
        if (adapter() != null) {
            adapter().cancelDiscovery();
        }
    }

    /**
     * Always answers onDeviceConnectFailed at once, on the caller's thread, to each event
     * receiver, instead of trying a link.
     */
    public void connectDevice(BluetoothIBridgeDevice device) {
        for (EventReceiver r : new ArrayList<>(eventReceivers)) {
            r.onDeviceConnectFailed(device, "no reader answers here");
        }
    }

    public void disconnectDevice(BluetoothIBridgeDevice device) {
    }

    public boolean send(BluetoothIBridgeDevice device, byte[] data, int length) {
        for (EventReceiver r : new ArrayList<>(eventReceivers)) {
            r.onWriteFailed(device, "not connected");
        }
        return false;
    }

    public void destroy() {
        eventReceivers.clear();
    }
}
