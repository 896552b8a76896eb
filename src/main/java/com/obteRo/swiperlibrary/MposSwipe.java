package com.obteRo.swiperlibrary;

import android.bluetooth.BluetoothDevice;

import com.obteRo.model.IcCardInfo;

/**
 * What an mPOS swiper offers its app: connection, transactions and terminal data.
 */
public interface MposSwipe {
    void displayMessage(int x, int y, String message);

    int startTransaction(String pinPrompt, String serialNumber, long amount, TransType transType, int cardReaderMode);

    void release();

    IcCardInfo getTerminalInfo();

    int loadKey(String key);

    void readCardNumber();

    void showResult(boolean succeed, String info, byte[] keyVersion);

    String getVersion();

    void connect(BluetoothDevice device);

    void disconnect();

    void setState(int state);

    void cancel();

    int loadParams(String identity, String isQPBOC, String is2IC);
}
