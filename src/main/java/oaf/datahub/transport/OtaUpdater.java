/*
 * Runs an over-the-air firmware update through the otaManager held in updater, as one process-wide
 * instance reached by getInstance. startUpdate checks the file, the connection and the OTA
 * service, registers this object on the event bus, hands the file to updater.a and then starts a
 * poller thread. While registered, reads of 6 or 8 bytes go to updater.a, L0WriteDone events call
 * updater.a(), and a device disconnect ends the update and drops the GATT. otaIdle is the flag
 * that all these paths share with the poller loop.
 */
package oaf.datahub.transport;

import android.bluetooth.BluetoothGatt;

import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import oaf.datahub.protocol.OtaEvent;

import org.scf4a.Event;
import org.scf4a.EventRead;
import org.scf4a.EventWrite;

public class OtaUpdater {

    private static OtaUpdater instance = new OtaUpdater();
    private otaManager updater = new otaManager();
    private BluetoothGatt gatt;

    /**
     * False while an update runs; setting it true from any path ends the poller loop after its
     * current pass.
     */
    boolean otaIdle = true;
    Runnable pollerTask = new Runnable() {
        @Override
        public void run() {
            int[] progress = new int[8];
            // Each pass sleeps 300 ms and then calls updater.a with an 8-slot array.
            while (!otaIdle) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Thread.currentThread().isInterrupted()) {
                    continue;
                }
                // On a success code, slots 0, 1 and 2 are read as percentage, current unit and
                // total unit; any other code posts ERR_OTHER, calls updater.b and ends polling.
                if (updater.a(progress) == bleGlobalVariables.b.OTA_RESULT_SUCCESS) {
                    int progressPercentage = progress[0];
                    int progressCurrentUnit = progress[1];
                    int progressTotalUnit = progress[2];
                    OtaEvent.ProgressInfo progressInfo = new OtaEvent.ProgressInfo(progressPercentage, progressCurrentUnit, progressTotalUnit);
                    // Below 100 percent, one RESULT_UPDATING is posted per pass. At 100 or more, a
                    // last RESULT_UPDATING is followed by RESULT_SUCCESS, and the loop ends.
                    if (progressPercentage < 100) {
                        // update
                        EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.RESULT_UPDATING, progressInfo));
                    } else if (progressPercentage >= 100) {
                        // job done
                        EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.RESULT_UPDATING, progressInfo));
                        EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.RESULT_SUCCESS, progressInfo));
                        updater.b();
                        otaIdle = true;
                    }
                } else {
                    EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.ERR_OTHER, null));
                    updater.b();
                    otaIdle = true;
                }
            }
            // Unregistering happens only once the loop ends, so read and write events keep
            // reaching updater for the whole update.
            unregisterBus();
        }
    };

    public static OtaUpdater getInstance() {
        return instance;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * The checks run in order, and each failure posts its own result code and returns before
     * anything is registered.
     */
    public void startUpdate(String filePath) {

        // check whether the file exists
        if (!new File(filePath).exists()) {
            EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.ERR_FILE_NOT_EXIST, null));
            return;
        }

        // check whether a gatt connection is present
        if (gatt == null) {
            EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.ERR_NOT_CONNECT, null));
            return;
        }

        // check whether gatt supports ota
        if (!isServiceAvailable()) {
            EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.ERR_NOT_SUPPORT_OTA, null));
            return;
        }

        // start ota
        BluetoothLeInterface leInterface = new BleOtaInterface();
        leInterface.a(gatt);
        // Registration comes before updater.a, so the read and write handlers below are already
        // active when the update begins.
        registerBus();
        otaIdle = false;
        // On any other result the flag is restored, ERR_OTHER is posted and the registration is
        // undone, so no poller starts.
        if (updater.a(filePath, leInterface) == bleGlobalVariables.b.OTA_RESULT_SUCCESS) {
            // ota start, start polling
            startPolling();
        } else {
            // ota start fail
            otaIdle = true;
            EventBus.getDefault().post(new OtaEvent.OtaResult(OtaEvent.ResultCode.ERR_OTHER, null));
            unregisterBus();
        }
    }

    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(OtaEvent.OtaUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (event.a() == null) {
            return;
        }
        startUpdate(event.a());
    }

    /**
     * Only the DeviceDisConnected code triggers cleanup. Setting otaIdle stops a running poller,
     * and clearing gatt makes a later startUpdate report ERR_NOT_CONNECT until setGatt is called
     * again.
     */
    public void onEventMainThread(Event.Disconnected event) {
        // OTA状态下，如果设备断开连接，则进行相应的清理工作。
        if (event.a().equals(Event.ErrorCode.DeviceDisConnected)) {
            otaIdle = true;
            if (updater != null) {
                updater.b();
                unregisterBus();
            }
            gatt = null;
        }
    }

    public void onEventMainThread(EventRead.L0ReadDone event) {
        if (event == null) {
            return;
        }
        byte[] bytes = event.a().clone();
        // Reads of other lengths are ignored.
        if (bytes != null && (bytes.length == 8 || bytes.length == 6)) {
            updater.a(bytes);
        }
    }

    public void onEventMainThread(EventWrite.L0WriteDone event) {
        if (updater != null) {
            updater.a();
        }
    }

    private boolean isServiceAvailable() {
        // True only when the connected device has the service identified by bleGlobalVariables.g.
        return gatt != null && gatt.getService(bleGlobalVariables.g) != null;
    }

    private void startPolling() {
        otaIdle = false;
        new Thread(pollerTask).start();
    }

    /**
     * 蓝牙ota接口
     */
    private class BleOtaInterface extends BluetoothLeInterface {

        /**
         * Passes straight to the base implementation.
         */
        @Override
        public boolean a(BluetoothGatt gatt) {
            return super.a(gatt);
        }
    }
}
