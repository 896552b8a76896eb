package com.galsara.sdk.blueswipe;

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
import com.yh200.flm.bluetooth.PosBluetoothScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwiperYH200Test {

    /** A card swiped on the connected YH200 reader reaches the swipe listener as its number. */
    @Test
    public void readsTheSwipedCardNumber() throws Exception {
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:61");
        SwiperYH200 yh200 = new SwiperYH200(Swiper.YH200);
        yh200.open();
        yh200.connect(new BlueDevice("YH200-0061", "00:11:22:33:44:61", reader), () -> { });
        Wait.until(yh200::getActive);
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
        Wait.until(() -> available(sent) >= 14);

        // the reply's fields: status "1", "0", then the card number
        byte[] payload = {2, 0, 1, '1', 3, 0, 1, '0', 4, 0, 16,
                '6', '2', '2', '2', '0', '2', '0', '0', '0', '0', '0', '0', '0', '0', '6', '1'};
        shadowOf(socket).getInputStreamFeeder().write(PosBluetoothScanner.buildCommand(payload, (byte) 12));
        Wait.until(() -> !cards.isEmpty());

        assertEquals("6222020000000061", cards.get(0));
        yh200.disconnect();
    }

    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
