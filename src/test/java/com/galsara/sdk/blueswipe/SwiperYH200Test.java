/*
 * Drives the YH200 reader driver over Robolectric's Bluetooth shadows. One test connects to a
 * shadow device, watches the bytes the driver writes to the socket, then feeds back a reply framed
 * by PosBluetoothScanner.buildCommand and expects the card number in onSuccess. Another runs
 * discovery with the adapter disabled under the PhoneAdapter shadow and expects an empty device
 * list. A third checks that amountToBytes keeps 0.29 as "29". The available helper lets byte
 * counts be polled inside Wait.until lambdas.
 */
package com.galsara.sdk.blueswipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.bean.BlueDevice;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.velnemex.Wait;
import com.yh200.flm.YHService.IYHPosManagerDelegate;
import com.yh200.flm.bluetooth.PosBluetoothScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwiperYH200Test {

    /** A card swiped on the connected YH200 reader reaches the swipe listener as its number. */
    @Test
    public void readsTheSwipedCardNumber() throws Exception {
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        // The shadow adapter is switched on explicitly before the connection is attempted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:61");
        SwiperYH200 yh200 = new SwiperYH200(Swiper.YH200);
        yh200.open();
        yh200.connect(new BlueDevice("YH200-0061", "00:11:22:33:44:61", reader), () -> { });
        // The driver's socket is read only after getActive reports true.
        Wait.until(yh200::getActive);
        // The socket is a private field of the PosBluetoothScanner singleton; its output sink
        // holds every byte the driver has written so far.
        BluetoothSocket socket = ReflectionHelpers.getField(PosBluetoothScanner.getInstance(), "socket");
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        Wait.until(() -> available(sent) >= 7); // the info query that follows the connection
        final List<String> cards = new CopyOnWriteArrayList<>();
        yh200.startSwipe(new SwiperListener() {
            @Override
            public void onSuccess(String cardNo, String cardTrack2) {
                cards.add(cardNo);
            }
        });
        // The counts are cumulative: 7 bytes come from the info query, so 14 means at least 7 more
        // bytes have gone out after startSwipe.
        Wait.until(() -> available(sent) >= 14);

        // the reply's fields: status "1", "0", then the card number
        byte[] payload = {2, 0, 1, '1', 3, 0, 1, '0', 4, 0, 16,
                '6', '2', '2', '2', '0', '2', '0', '0', '0', '0', '0', '0', '0', '0', '6', '1'};
        // Writing the framed payload to the socket's input side makes the driver read it as the
        // reader's answer, parse the fields and call onSuccess.
        shadowOf(socket).getInputStreamFeeder().write(PosBluetoothScanner.buildCommand(payload, (byte) 12));
        Wait.until(() -> !cards.isEmpty());

        assertEquals("6222020000000061", cards.get(0));
        // Disconnects at the end so the reader isn't left connected.
        yh200.disconnect();
    }

    /** With Bluetooth off, the YH200 scan ends with no device found instead of retrying for ever. */
    @Test
    @Config(shadows = PhoneAdapter.class)
    public void scanWithBluetoothOffEndsEmpty() throws Exception {
        final List<Object> found = new CopyOnWriteArrayList<>();
        final PosBluetoothScanner scanner = new PosBluetoothScanner(RuntimeEnvironment.getApplication());
        // The delegate is a dynamic proxy that records only the first argument of onDevicesFound
        // and returns null for every other method, so no callbacks need implementing.
        scanner.setDelegate((IYHPosManagerDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IYHPosManagerDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDevicesFound")) found.add(args[0]);
                    return null;
                }));
        // With the PhoneAdapter shadow, startDiscovery returns false once the adapter is disabled.
        BluetoothAdapter.getDefaultAdapter().disable();
        // Discovery runs on a daemon thread with a 30000 argument, so a scan that never reports
        // cannot keep the JVM alive after the test.
        Thread scan = new Thread(() -> scanner.startDiscovery(30000));
        scan.setDaemon(true);
        scan.start();
        Wait.until(() -> !found.isEmpty());

        assertEquals(Collections.emptyList(), found.get(0));
    }

    /** A phone's adapter: discovery starts only while Bluetooth is on. */
    @Implements(BluetoothAdapter.class)
    public static class PhoneAdapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean startDiscovery() {
            // The && short-circuits, so the base shadow's discovery is not started at all while
            // Bluetooth is off.
            return isEnabled() && super.startDiscovery();
        }
    }

    /** A pay amount of 0.29 yuan goes to the reader as 29 fen, not 28. */
    @Test
    public void payAmountKeepsItsLastFen() {
        // 0.29 in binary floating point is slightly under 0.29, and 0.29 * 100 evaluates to
        // 28.999999999999996, which truncates to 28; the expected bytes are the ASCII digits "29".
        assertArrayEquals("29".getBytes(), PosBluetoothScanner.amountToBytes(0.29));
    }

    /**
     * Returns how many bytes can be read now without blocking; an IOException becomes an
     * AssertionError so the helper fits in lambdas that cannot throw checked exceptions.
     */
    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
