package com.zenrebex.anf01.lib.inter;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;

import java.util.List;
import java.util.Map;

/**
 * What CAFSwiperController tells the app: scan, connection, card and error events (error codes are
 * its AF_ERRORCODE_ constants).
 */
public interface AFSwiperControllerListener {
    void onDeviceScanning();

    void onDeviceListRefresh(List<AFBleDevice> devices);

    void onDeviceScanStopped();

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onWaitingForDevice();

    void onReturnDeviceInfo(Map<String, String> info);

    void onWaitingForCardSwipe();

    void onDetectedCard();

    void onReturnCardInfo(String cardInfo, String cardNum, String encSN);

    void onReturnCardNum(String cardNum);

    void onDisplayBalance();

    void onPressCancleKey();

    void onTimeout();

    void onError(int errorCode);
}
