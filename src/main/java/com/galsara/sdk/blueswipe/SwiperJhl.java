/*
 * Adapts the shared JHLEmv driver to AbsSwiper for A80 and M60 readers. It connects through the
 * platform BluetoothDevice rather than by address. It keeps the scanned name as deviceName, while
 * the PASM number read after connecting becomes deviceAddress. Scans report the growing list on
 * every matching find and report failure at timeout only if nothing matched. Blocking driver calls
 * run on new threads, every callback that reaches a listener is posted to the main thread, and
 * onStart is never sent to swipe listeners here.
 */
package com.galsara.sdk.blueswipe;

import android.bluetooth.BluetoothDevice;

import com.galsara.sdk.Utils;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.BlueConnectListener;
import com.galsara.sdk.blueswipe.base.BlueScanListener;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.renritec.jhlemv.JHLEmv;
import com.renritec.jhlemv.JHLEmvCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Map;

/**
 * A80 and M60 card readers, over the JHL driver (JHLEmv). Its blocking calls run on their own
 * thread, and its callbacks are passed on on the main thread.
 */
public class SwiperJhl extends AbsSwiper {
    /**
     * Null until open(). stopScan and isConnected check for null; the other calls assume open()
     * has run.
     */
    private JHLEmv jhlEmv;
    private final String jhlModel;
    /**
     * Set by the first device-info answer after a connect and cleared by connect, so later answers
     * only refresh deviceAddress and never call the listener again.
     */
    private boolean jhlInfoSent;

    public SwiperJhl(Swiper swiper) {
        jhlModel = swiper.getName();
    }

    @Override
    protected void open() {
        jhlEmv = JHLEmv.sharedJHLEMV(jhlCallback, Utils.getContext());
    }

    @Override
    public void startScan(BlueScanListener listener) {
        scanListener = listener;
        devices.clear();
        // The timeout is narrowed to int and passed unscaled.
        jhlEmv.scanBTDevice((int) getScanTimeout());
    }

    @Override
    public void stopScan() {
        if (jhlEmv != null) {
            jhlEmv.stopScanBT();
        }
    }

    @Override
    public boolean connect(BlueDevice device, BlueConnectListener listener) {
        connectListener = listener;
        // The scanned name is kept as deviceName, because this driver's device info supplies only
        // the PASM number.
        deviceName = device.getName();
        jhlInfoSent = false;
        // Needs the BluetoothDevice held in the BlueDevice, so the device must come from a scan
        // result; the address alone is not enough here.
        jhlEmv.connectBT(device.getDevice(), (int) getConnectTimeout());
        // Returns false at once; the outcome arrives in the connected or connect-timeout
        // callbacks.
        return false;
    }

    @Override
    public boolean isConnected() {
        return jhlEmv != null && jhlEmv.isBTConnected();
    }

    @Override
    public void disconnect() {
        jhlEmv.disconnectBT();
    }

    @Override
    public void startSwipe(SwiperListener listener) {
        swiperListener = listener;
        // getCardNumber blocks, so it runs on a new thread; the number comes back in
        // onJHLCardNumber.
        new Thread(new Runnable() {
            @Override
            public void run() {
                jhlEmv.getCardNumber();
            }
        }).start();
    }

    @Override
    public void startPay(final String payOrder, final String payTransNo, final String payMoney, SwiperListener listener) {
        swiperListener = listener;
        // payMoney is in fen, as the reader takes it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The amount is trimmed and parsed, so " 1000 " becomes 1000L. A non-numeric or
                // null amount throws on this thread before the driver is called.
                jhlEmv.startPOS(payOrder, payTransNo, Long.parseLong(payMoney.trim()), 0);
            }
        }).start();
    }

    @Override
    public void cancelPay() {
        // Only asks the driver to stop waiting; the listener hears onCancel later through
        // onJHLEMVPOSCancel.
        jhlEmv.cancelWaitForCard();
    }

    private void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    private final JHLEmvCallback jhlCallback = new JHLEmvCallback() {
        @Override
        public void onJHLEMVBluetoothPowerOn() {
        }

        @Override
        public void onJHLEMVBluetoothPowerOff() {
        }

        @Override
        public void onJHLEMVBTFindNewPeripheral(final BluetoothDevice device) {
            // Filtered on the driver's thread before the hop to main. Nameless devices are
            // ignored, and with jhlModel "M60" a device named "M60-88" is kept.
            if (device.getName() == null || !device.getName().contains(jhlModel)) return;
            onMain(new Runnable() {
                @Override
                public void run() {
                    devices.add(new BlueDevice(device.getName(), device.getAddress(), device));
                    // The whole list is reported after every match, so one scan can call
                    // onScanOver several times with the same growing list.
                    if (scanListener != null) scanListener.onScanOver(devices);
                }
            });
        }

        @Override
        public void onDeviceFoundList(ArrayList<BluetoothIBridgeDevice> found) {
        }

        @Override
        public void onJHLEMVBTScanTimeout() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // At timeout, failure is reported only when nothing matched; earlier
                    // onScanOver calls still stand.
                    if (scanListener != null && devices.isEmpty()) scanListener.onScanFailed();
                }
            });
        }

        @Override
        public void onJHLEMVBTConnected(BluetoothDevice device) {
            // Marked active on the driver's thread at once, while the listener is called later on
            // the main thread.
            setActive(true);
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (connectListener != null) connectListener.onConnected();
                }
            });
            // Device info is requested on a new thread right after connecting; the answer arrives
            // in JHLEMVReturnDeviceInfo.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    jhlEmv.getDeviceInfo();
                }
            }).start();
        }

        @Override
        public void onJHLEMVBTConnectTimeout() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (connectListener != null) connectListener.onConnectFailed();
                }
            });
        }

        @Override
        public void onJHLEMVBTDisconnected() {
            setActive(false);
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Uses whichever listener the last swipe or payment set; with none set, the
                    // disconnect is only recorded.
                    if (swiperListener != null) swiperListener.onFinish();
                }
            });
        }

        @Override
        public void onJHLEMVWaitingForCard() {
        }

        @Override
        public void onJHLCardNumber(final String cardNumber) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (swiperListener != null) swiperListener.onSuccess(cardNumber, "");
                }
            });
        }

        @Override
        public void onJHLEMVTrackData(Map<String, String> data) {
            // Track data and chip data both end up as onPayResult.
            payResult(data);
        }

        @Override
        public void onJHLEMVICData(Map<String, String> data) {
            payResult(data);
        }

        /**
         * The driver files the card number under the empty key.
         */
        private void payResult(final Map<String, String> data) {
            // The values are passed in the listener's order: the card number, then encTrack, then
            // psamNo.
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (swiperListener != null)
                        swiperListener.onPayResult(data.get(""), data.get("encTrack"), data.get("psamNo"));
                }
            });
        }

        @Override
        public void JHLEMVReturnDeviceInfo(final Map<String, String> info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // deviceAddress is refreshed on every answer, including those that arrive
                    // after the listener has already been told.
                    deviceAddress = info.get("psamNo");
                    // With no listener, or once the first answer of this connect has been sent, no
                    // callback follows.
                    if (connectListener == null || jhlInfoSent) return;
                    jhlInfoSent = true;
                    if (hasDeviceAddress()) connectListener.onDeviceInfo();
                    else connectListener.onDeviceInfoFailed();
                }
            });
        }

        @Override
        public void onJHLEMVPOSCancel(boolean cancelled) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // The cancelled flag is ignored; onCancel follows in either case.
                    if (swiperListener != null) swiperListener.onCancel();
                }
            });
        }

        @Override
        public void onJHLEMVError(int errorType, final String message) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // errorType is dropped, so the listener gets only the driver's message.
                    if (swiperListener != null) swiperListener.onError(message);
                }
            });
        }

        @Override
        public void JHLEMVBatteryLow(int status) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Low battery is reported as a swipe error, and the status value is not passed
                    // on.
                    if (swiperListener != null) swiperListener.onError("刷卡器电量低");
                }
            });
        }
    };
}
