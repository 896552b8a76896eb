/*
 * Runs BleConnectDevice against a DeviceService bound through the Robolectric application, with
 * shadowed Bluetooth adapter, scanner and GATT. Each test records the action codes the listener
 * reports and waits on them to order its steps. The first test scans, connects and sends a
 * request, then feeds back a notification as the answer. The second connects a link made after an
 * earlier one was destroyed.
 */
package com.zaldalia.p27.lib.bluetooth4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;

import com.velnemex.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleConnectDeviceTest {
    /**
     * Action codes from the listener under test; the set is fresh per test because JUnit builds a
     * new instance for each test method.
     */
    final Set<Integer> actions = new HashSet<>();
    /**
     * Written by the sending thread and read by the polling test thread, hence volatile.
     */
    volatile byte[] answer;

    /**
     * BlueManager's BLE link binds DeviceService, which finds the reader by a scan, connects it,
     * finds its serial service, writes a request in 20-byte pieces and takes the notified answer.
     */
    @Test
    public void findsConnectsAndExchangesThroughTheService() throws Exception {
        Application app = withDeviceService();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleConnectDevice ble = new BleConnectDevice(app);
        ble.setDcBleListener(dcBle -> actions.add(dcBle.getAction()));
        Wait.until(() -> actions.contains(8));

        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:88");
        // The scanner shadow hands this result, with no scan record, to the scan started below.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(reader, null, -40, 0));
        ble.startScan(null, 15000);
        Wait.until(() -> actions.contains(0));

        ble.connect(reader.getAddress());
        // connect made a GATT on the reader, and the first one its shadow recorded is the one the
        // link's callbacks go through.
        BluetoothGatt gatt = shadowOf(reader).getBluetoothGatts().get(0);
        BluetoothGattService spp = new BluetoothGattService(UUID.fromString(BleUuid.SPP_SERVICE), 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(BleUuid.SPP_READ_SERVICE), 16, 1);
        spp.addCharacteristic(notify);
        spp.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUuid.SPP_WRITE_SERVICE), 8, 16));
        shadowOf(gatt).addDiscoverableService(spp);
        // Status 0 with STATE_CONNECTED goes to the GATT callback, after which discovery can find
        // the serial service added above.
        shadowOf(reader).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        Wait.until(() -> actions.contains(6));

        // sendData blocks until the answer arrives, so it runs on its own thread while this one
        // feeds the notification.
        new Thread(() -> answer = ble.sendData(new byte[25], 60)).start();
        // The 25 bytes go out as 20 + 5, so a last write of 5 bytes means the final piece has been
        // written.
        Wait.until(() -> shadowOf(gatt).getLatestWrittenBytes() != null && shadowOf(gatt).getLatestWrittenBytes().length == 5);
        // the writer holds its answer lock until the last piece is acknowledged: answer once it waits for the answer
        Object service = ReflectionHelpers.getField(ble, "blueService");
        Wait.until(() -> ReflectionHelpers.<Boolean>getField(service, "isWait"));
        notify.setValue(new byte[]{'L', 'K', 0, 1, 9, 3, 0});
        // The answer is delivered by calling the link's GATT callback with the read characteristic
        // holding the answer bytes.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        Wait.until(() -> answer != null);
        assertArrayEquals(new byte[]{'L', 'K', 0, 1, 9, 3, 0}, answer);
    }

    /** A link made after BlueManager destroyed the last one takes the reader's answers itself. */
    @Test
    public void aNewLinkConnectsOnceTheOldOneIsDestroyed() throws Exception {
        Application app = withDeviceService();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleConnectDevice old = new BleConnectDevice(app);
        Set<Integer> oldActions = new HashSet<>();
        old.setDcBleListener(dcBle -> oldActions.add(dcBle.getAction()));
        Wait.until(() -> oldActions.contains(8));
        // The old link is destroyed before the new one is made. Its codes go to its own set, so
        // they cannot reach actions.
        old.onDestroy();

        BleConnectDevice ble = new BleConnectDevice(app);
        ble.setDcBleListener(dcBle -> actions.add(dcBle.getAction()));
        Wait.until(() -> actions.contains(8));
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:89");
        ble.connect(reader.getAddress());
        BluetoothGatt gatt = shadowOf(reader).getBluetoothGatts().get(0);
        BluetoothGattService spp = new BluetoothGattService(UUID.fromString(BleUuid.SPP_SERVICE), 0);
        // This service has only the read characteristic and no write one.
        spp.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleUuid.SPP_READ_SERVICE), 16, 1));
        shadowOf(gatt).addDiscoverableService(spp);
        shadowOf(reader).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
        // Either 6 or 10 ends the wait, so the set equality below fails if 10 came instead of 6 or
        // along with it.
        Wait.until(() -> actions.contains(6) || actions.contains(10));
        ble.onDestroy();
        assertEquals(Set.of(8, 6), actions);
    }

    /** The application, with BlueManager's DeviceService bound when it is asked for. */
    private static Application withDeviceService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DeviceService.class);
        // Tells the shadow application to answer a bind for this intent with the DeviceService
        // component and the binder of a freshly set-up DeviceService, so each call brings a new
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DeviceService.class),
                Robolectric.setupService(DeviceService.class).onBind(bind));
        return app;
    }
}
