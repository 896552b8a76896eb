package com.galsara.sdk.blueswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.activity.BlueCheckActivity;
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.AbsSwiper;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkDeviceActive;
import com.galsara.sdk.excute.TAG;
import com.velnemex.Finger;
import com.velnemex.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwiperImposTest {

    /**
     * Activating an imPOS reader through the pairing screen connects it; once the SDK disconnects
     * it, the reader no longer counts as connected.
     */
    @Test
    public void aDisconnectedReaderIsNotConnected() throws Exception {
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(reader).setName("imPOS-0001");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // a reader that an earlier test left active would be used without pairing
        AbsSwiper earlier = SwiperFactory.getInstance(PaySDK.getInstance()).getSwiper();
        if (earlier != null) earlier.setActive(false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        PaySDK.net(SdkDeviceActive.class).excute(caller, new ExcuteListener() {
            @Override
            public void onError(TAG type, String msg, String msgCode) {
                errors.add(type + " " + msgCode);
            }
        });
        Intent pairing = shadowOf(caller).getNextStartedActivity();
        BlueCheckActivity screen = Robolectric.buildActivity(BlueCheckActivity.class, pairing).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        tapRow(list, Swiper.Impos.ordinal());
        Wait.until(() -> "imPOS-0001 00:11:22:33:44:77".equals(list.getAdapter().getItem(0)));
        tapRow(list, 0);
        Wait.until(() -> !errors.isEmpty());
        assertEquals("[DeviceMoney 0001]", errors.toString());

        AbsSwiper impos = SwiperFactory.getInstance(screen).getSwiper();
        SwiperFactory.getInstance(screen).disconnect();
        Wait.until(() -> !impos.getActive());
        assertFalse(impos.isConnected());
    }

    /** Scrolls the list to the row, as a finger does, and taps it. */
    private static void tapRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(list.getChildAt(position - list.getFirstVisiblePosition()));
        // a list takes the tap once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }
}
