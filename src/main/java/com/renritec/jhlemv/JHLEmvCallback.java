/*
 * Listener contract with sixteen abstract methods, so an implementer must supply every one.
 * Discovered readers arrive both singly as a BluetoothDevice and as a whole list of
 * BluetoothIBridgeDevice. Card track and IC data arrive as String-to-String maps, and errors carry
 * an int type plus a message.
 */
package com.renritec.jhlemv;

import android.bluetooth.BluetoothDevice;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;
import java.util.Map;

/**
 * What JHLEmv tells its app: the Bluetooth link, the reader's card and device data, and errors.
 */
public interface JHLEmvCallback {
    void onJHLEMVBluetoothPowerOn();

    void onJHLEMVBluetoothPowerOff();

    void onJHLEMVBTFindNewPeripheral(BluetoothDevice device);

    void onDeviceFoundList(ArrayList<BluetoothIBridgeDevice> devices);

    void onJHLEMVBTScanTimeout();

    void onJHLEMVBTConnected(BluetoothDevice device);

    void onJHLEMVBTConnectTimeout();

    void onJHLEMVBTDisconnected();

    void onJHLEMVWaitingForCard();

    void onJHLCardNumber(String cardNumber);

    void onJHLEMVTrackData(Map<String, String> data);

    void onJHLEMVICData(Map<String, String> data);

    void JHLEMVReturnDeviceInfo(Map<String, String> info);

    void onJHLEMVPOSCancel(boolean cancelled);

    void onJHLEMVError(int errorType, String message);

    void JHLEMVBatteryLow(int status);
}
