/*
 * Adapts the anf01 driver's controller to AbsSwiper for Anf01 and G30 readers. open() fetches the
 * controller and registers afListener, so it must run before scan, connect or swipe, which all use
 * afController. Scan results are filtered by model name into the inherited devices list and
 * reported when the driver says scanning has stopped. After a connect, a device-info read fills
 * deviceName and deviceAddress before connectListener hears onDeviceInfo. Blocking commands run on
 * new threads, and device-info and error answers are moved to the main thread.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothAdapter;

import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.galsara.sdk.utils.MoneyEncoder;
import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.inter.AFSwiperControllerListener;
import com.zenrebex.anf01.lib.inter.CAFSwiperController;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

/**
 * Anf01 and G30 card readers, over the anf01 driver (CAFSwiperController). Its device-info and
 * payment commands block, so they run on their own thread, and its events are passed on on the
 * main thread.
 */
public class SwiperAnf extends AbsSwiper {
    /** The driver's trade type of a payment. */
    private static final int CONSUME = 1;

    /**
     * Null until open(). stopScan and isConnected check for null; the other calls assume open()
     * has run.
     */
    private CAFSwiperController afController;
    /**
     * The model name from Swiper.getName, such as "G30"; only scan results whose name contains it
     * are kept.
     */
    private final String afModel;

    public SwiperAnf(Swiper swiper) {
        afModel = swiper.getName();
    }

    @Override
    protected void open() {
        afController = CAFSwiperController.getInstance(Utils.getContext());
        afController.setM_swiperControllerListener(afListener);
    }

    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        // Cleared at the start of each scan so devices from an earlier scan are not reported
        // again.
        devices.clear();
        // The timeout is passed exactly as getScanTimeout returns it, with no unit conversion.
        afController.startScan(null, getScanTimeout());
    }

    @Override
    public void stopScan() {
        if (afController != null) {
            afController.stopScan();
        }
    }

    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        afController.connectDevice(device.getAddress(), getConnectTimeout());
        // Returns false at once; the outcome arrives later in onDeviceConnected or
        // onDeviceConnectedFailed.
        return false;
    }

    @Override
    public boolean isConnected() {
        return afController != null && afController.isConnected();
    }

    @Override
    public void disconnect() {
        afController.disconnectDevice();
    }

    @Override
    public void startSwipe(SwiperListener listener) {
        swiperListener = listener;
        // onStart fires on the caller's thread before the driver is asked for the card number.
        listener.onStart();
        // Uses the scan timeout, narrowed to int, as the swipe timeout.
        afController.getCardNumber((int) getScanTimeout());
    }

    @Override
    public void startPay(final String payOrder, final String payTransNo, String payMoney, SwiperListener listener) {
        swiperListener = listener;
        listener.onStart();
        // The amount is converted to yuan on the calling thread, before the blocking call is
        // handed off.
        final String yuan = MoneyEncoder.transferToYuan(payMoney);
        onDriver(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread because startSwiper blocks until the trade ends or times
                // out.
                afController.startSwiper(payOrder, payTransNo, yuan, CONSUME, getScanTimeout(), false);
            }
        });
    }

    @Override
    public void cancelPay() {
        afController.cancleTrans();
        // onCancel is sent right after the driver is asked to cancel, without waiting for the
        // driver to confirm.
        if (swiperListener != null) swiperListener.onCancel();
    }

    /**
     * Starts a new thread for each command, so two commands can run at the same time.
     */
    private void onDriver(Runnable command) {
        new Thread(command).start();
    }

    /**
     * Posts to the Android main thread through RxAndroid's scheduler, so listener calls made from
     * here run on the UI thread.
     */
    private void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    private final AFSwiperControllerListener afListener = new AFSwiperControllerListener() {
        @Override
        public void onDeviceScanning() {
        }

        @Override
        public void onDeviceListRefresh(List<AFBleDevice> found) {
            // Each refresh replaces the list with the driver's whole current list, filtered by
            // model. With afModel "G30", "G30-0012" is kept, other models are dropped, and
            // nameless devices are skipped.
            devices.clear();
            for (AFBleDevice device : found) {
                if (device.getName() != null && device.getName().contains(afModel))
                    devices.add(new BlueDevice(device.getName(), device.getAddress(),
                            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress())));
            }
        }

        @Override
        public void onDeviceScanStopped() {
            // With no scan listener nothing is reported. An empty list gives onScanFailed;
            // otherwise the shared list goes to onScanOver.
            if (scanListener == null) return;
            if (devices.isEmpty()) scanListener.onScanFailed();
            else scanListener.onScanOver(devices);
        }

        @Override
        public void onDeviceConnected() {
            // Marked active before anything else, so onError below no longer counts later errors
            // as connect failures.
            setActive(true);
            if (connectListener != null) connectListener.onConnected();
            onDriver(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread; the answer comes back in onReturnDeviceInfo.
                    afController.getDeviceInfo();
                }
            });
        }

        @Override
        public void onDeviceConnectedFailed() {
            if (connectListener != null) connectListener.onConnectFailed();
        }

        @Override
        public void onDeviceDisconnected() {
            setActive(false);
            // Uses whichever listener the last swipe or payment set; with none set, the disconnect
            // is only recorded.
            if (swiperListener != null) swiperListener.onFinish();
        }

        @Override
        public void onWaitingForDevice() {
            // Reported through this listener's own onError with the driver's
            // Bluetooth-service-not-open code.
            onError(CAFSwiperController.AF_ERRORCODE_BLT_SERVICE_NOTOPEN);
        }

        @Override
        public void onReturnDeviceInfo(final Map<String, String> info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The terminal serial becomes deviceName and the KSN becomes deviceAddress.
                    // hasDeviceAddress then decides between onDeviceInfo and onDeviceInfoFailed.
                    deviceName = info.get(CAFSwiperController.AF_RETURN_MAP_KEY_TERMINALSN);
                    deviceAddress = info.get(CAFSwiperController.AF_RETURN_MAP_KEY_KSN);
                    if (connectListener == null) return;
                    if (hasDeviceAddress()) connectListener.onDeviceInfo();
                    else connectListener.onDeviceInfoFailed();
                }
            });
        }

        @Override
        public void onWaitingForCardSwipe() {
        }

        @Override
        public void onDetectedCard() {
        }

        @Override
        public void onReturnCardInfo(String cardInfo, String cardNum, String encSN) {
            // The driver's card info string is passed as the track value.
            if (swiperListener != null) swiperListener.onSuccess(cardNum, cardInfo);
        }

        @Override
        public void onReturnCardNum(String cardNum) {
            // A card-number-only read, so the track is an empty string.
            if (swiperListener != null) swiperListener.onSuccess(cardNum, "");
        }

        @Override
        public void onDisplayBalance() {
        }

        @Override
        public void onPressCancleKey() {
            if (swiperListener != null) swiperListener.onCancel();
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onError(final int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // An active swipe listener gets the message with the code appended. With no
                    // swipe listener, an error before the connection is active counts as a failed
                    // connect. Errors after connecting with no swipe listener are dropped.
                    if (swiperListener != null) swiperListener.onError("刷卡失败：" + errorCode);
                    else if (connectListener != null && !getActive()) connectListener.onConnectFailed();
                }
            });
        }
    };
}
