package com.yh200.flm.YHService;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Map;

/**
 * What the YH200 reader tells its app: devices found, the link, terminal info, card number,
 * transaction result, completion and errors.
 */
public interface IYHPosManagerDelegate {
    void onDevicesFound(List<BluetoothDevice> devices);

    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onTerminalInfo(Map<String, String> info);

    void onStatusResult(boolean ok);

    void onCardNumber(String cardNumber);

    void onTransactionResult(String first, String second, String data);

    void onComplete();

    void onError(int code, String message);
}
