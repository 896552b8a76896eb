/*
 * Passes bus connection events on to a BlueToothOperateListener and works out the connected
 * terminal's machine type from its firmware version. setListener must run first: it stores the
 * listener and gets the device request interface bound to the callback below. On BTConnected the
 * event is kept in the static lastConnected, device info is requested and the listener is told.
 * When the device info arrives, the callback maps the firmware version to a ConnectMachine, copies
 * the configs into the ConnSession singleton and reports lastConnected to the listener again. Scan
 * results and disconnects are only passed through, after a null check on the listener.
 */
package com.dorvovan.oaf.mpos;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.apiv2.APIProxy;
import com.dorvovan.oaf.apiv2.BlueToothOperateListener;
import com.dorvovan.oaf.apiv2.CallBackDeviceInterface;
import com.dorvovan.oaf.apiv2.RequestDeviceInterface;
import com.dorvovan.oaf.device.DateTime;
import com.dorvovan.oaf.device.DeviceInfo;
import com.dorvovan.oaf.device.UpdateProgress;
import com.dorvovan.oaf.mpos.jni.MPOSJni;

import org.scf4a.ConnSession;
import org.scf4a.Event;

public class BluetoothSession {
    private BlueToothOperateListener listener;
    private RequestDeviceInterface requestInterface = null;
    /**
     * Static, so every instance shares it; it is written before the device-info request so that
     * the callback can hand the same event to the listener.
     */
    private static Event.BTConnected lastConnected;

    public void setListener(BlueToothOperateListener listener) {
        LogUtils.log("BlueToothOperateListener={}", listener);
        this.listener = listener;
        // Without this call requestInterface stays null, BTConnected skips the device-info
        // request, and the machine type in ConnSession is never set.
        requestInterface = APIProxy.getDeviceInterface(callback);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread once an instance
     * is registered; this class does not register itself.
     */
    public void onEventMainThread(Event.BackScanResult ars) {
        LogUtils.d("onReceive BackScanResult. deviceName,deviceAddr:{},{}", ars.getDevice().getName(), ars.getDevice().getAddress());
        if (null != listener)
            listener.onScanResult(ars.getDevice());
    }

    public void onEventMainThread(Event.BTConnected btc) {
        LogUtils.d("onReceive service connect and discovered");
        lastConnected = btc;
        // Blocks the delivering thread, which is the main thread under EventBus, for 50 ms before
        // asking for device info.
        SystemClock.sleep(50);
        if (requestInterface != null)
            requestInterface.getDeviceInfo();
        if (null != listener)
            listener.onConnected(lastConnected);
    }

    public void onEventMainThread(Event.Connecting conning) {
        LogUtils.d("onReceive service connecting ...");
    }

    public void onEventMainThread(Event.Disconnected disc) {
        LogUtils.d("onReceive service disconnect!");
        if (null != listener)
            listener.onDisconnected(disc);
    }

    /**
     * Only onReceiveDeviceInfo does any work; every other callback is empty, so those results are
     * dropped here.
     */
    CallBackDeviceInterface callback = new CallBackDeviceInterface() {
        @Override
        public void onReceiveDeviceInfo(DeviceInfo deviceInfo) {
            LogUtils.d("OnReceive DeviceInfo,sn:{}",deviceInfo!=null?deviceInfo.getSn():"deviceInfo is null");
            if (null != deviceInfo) {
                String v = deviceInfo.getFirmwareVersion().toLowerCase();
                LogUtils.d("firmwareVersion:{}", v);
                if (!TextUtils.isEmpty(v)) {
                    // 根据固件版本判断机型
                    Event.ConnectMachine cm;
                    // Checked in order and the first match wins, so a version such as "v98..."
                    // maps to K200. Only the K100 and K100S branches call MPOSJni.init(), and
                    // these are the same two machines that KeyAPI routes to its local EMV
                    // handling.
                    if (v.contains("v9a") || v.contains("v98"))
                        cm = Event.ConnectMachine.K200;
                    else if (v.contains("v9b"))
                        cm = Event.ConnectMachine.K200S;
                    else if (v.contains("v60")) {
                        cm = Event.ConnectMachine.K100;
                        MPOSJni.init();
                    } else if (v.contains("v61")) {
                        cm = Event.ConnectMachine.K100S;
                        MPOSJni.init();
                    } else if (v.contains("v32"))
                        cm = Event.ConnectMachine.N1C;
                    else
                        cm = Event.ConnectMachine.OTHER;

                    ConnSession.getInstance().setConnectMachine(cm);
                    // Keeps the characters at index 1 and 2 of the lower-cased version, e.g.
                    // "v60..." gives "60". A version shorter than three characters makes substring
                    // throw StringIndexOutOfBoundsException.
                    ConnSession.getInstance().setVersionCode(v.substring(1, 3));
                    ConnSession.getInstance().setHardwareConfig(deviceInfo.getHardwareConfig());
                    ConnSession.getInstance().setSoftwareConfig(deviceInfo.getSoftwareConfig());
                    ConnSession.getInstance().setSecurityConfig(deviceInfo.getSecurityConfig());
                    ConnSession.getInstance().setProductConfig(deviceInfo.getProductConfig());
                }
                // Runs even when the version is empty, so the listener hears onConnected a second
                // time for the same lastConnected. By then ConnSession has been filled in if a
                // version was given.
                listener.onConnected(lastConnected);
            }

        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onReceiveVersion(String s, String s2) {

        }

        @Override
        public void onPowerStatus(boolean b) {

        }

        @Override
        public void onUpdateFinished(boolean b, int i) {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onReceiveDateTime(DateTime dateTime) {

        }

        @Override
        public void onSetDateTimeResult(int i) {

        }

        @Override
        public void onBeepResult(int i) {

        }

        @Override
        public void onBatteryLevel(byte b) {

        }

        @Override
        public void onUpdateProgress(UpdateProgress updateProgress) {

        }

        @Override
        public void onLedResult(int i) {

        }

        @Override
        public void onDisplayResult(int i) {

        }

        @Override
        public void onClearScreenResult(int i) {

        }

        @Override
        public void onSetParamResult(int i) {

        }

        @Override
        public void onShutdownResult(int i) {

        }

        @Override
        public void onRestartResult(int i) {

        }

        @Override
        public void onSleepResult(int i) {

        }

        @Override
        public void onCheckStatusResult(int i) {

        }

        @Override
        public void onSetSnResult(int i) {

        }

        @Override
        public void onUpdateResult(int i) {

        }

        @Override
        public void onPrintResult(int i) {

        }
    };
}
