/*
 * Reproduces a lock race in JHLEmv. An app thread holds the emv monitor and starts a receive
 * thread that feeds a frame to onReceive. It spins until that thread is blocked on a lock whose
 * class name starts with JHLEmv's, then calls cancelWaitForCard. Both threads must end within
 * Wait.BOUND_MS. Callback gives JHLEmvCallback empty methods, because only the threading is under
 * test.
 */
package com.renritec.jhlemv;

import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothDevice;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.velnemex.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JHLEmvTest {

    /** Track data that arrives while the app cancels the wait for a card lets both finish. */
    @Test
    public void trackDataDuringCancelDoesNotDeadlock() throws Exception {
        final JHLEmv emv = JHLEmv.sharedJHLEMV(new Callback(), RuntimeEnvironment.getApplication());
        // The receive thread is created here but started inside the synchronized block, so it
        // meets a monitor that is already held.
        final Thread receive = new Thread(() -> emv.onReceive(new byte[] {0x22, 0x00, (byte) 0xFB, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        receive.setDaemon(true);
        Thread app = new Thread(() -> {
            synchronized (emv) {
                receive.start();
                // getLockName is null while the thread is neither blocked nor waiting;
                // String.valueOf turns that into "null", so the loop keeps spinning instead of
                // throwing.
                while (!String.valueOf(ManagementFactory.getThreadMXBean().getThreadInfo(receive.getId()).getLockName())
                        .startsWith(JHLEmv.class.getName())) {
                    Thread.yield();
                }
                // The cancel runs while the receive thread is still stuck on the lock, which is
                // the interleaving under test.
                emv.cancelWaitForCard();
            }
        });
        app.setDaemon(true);
        app.start();

        // A bounded join means a deadlock makes isAlive true and fails the test instead of hanging
        // it; the daemon flags keep stuck threads from holding the JVM open.
        app.join(Wait.BOUND_MS);
        assertFalse(app.isAlive());
        receive.join(Wait.BOUND_MS);
        assertFalse(receive.isAlive());
    }

    /**
     * No-op callbacks: sharedJHLEMV needs a callback, and this test checks none of them.
     */
    private static class Callback implements JHLEmvCallback {
        public void onJHLEMVBluetoothPowerOn() {
        }

        public void onJHLEMVBluetoothPowerOff() {
        }

        public void onJHLEMVBTFindNewPeripheral(BluetoothDevice device) {
        }

        public void onDeviceFoundList(ArrayList<BluetoothIBridgeDevice> devices) {
        }

        public void onJHLEMVBTScanTimeout() {
        }

        public void onJHLEMVBTConnected(BluetoothDevice device) {
        }

        public void onJHLEMVBTConnectTimeout() {
        }

        public void onJHLEMVBTDisconnected() {
        }

        public void onJHLEMVWaitingForCard() {
        }

        public void onJHLCardNumber(String cardNumber) {
        }

        public void onJHLEMVTrackData(Map<String, String> data) {
        }

        public void onJHLEMVICData(Map<String, String> data) {
        }

        public void JHLEMVReturnDeviceInfo(Map<String, String> info) {
        }

        public void onJHLEMVPOSCancel(boolean cancelled) {
        }

        public void onJHLEMVError(int errorType, String message) {
        }

        public void JHLEMVBatteryLow(int status) {
        }
    }
}
