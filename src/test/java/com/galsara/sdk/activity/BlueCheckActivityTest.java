package com.galsara.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.SdkDeviceActive;
import com.galsara.sdk.excute.TAG;
import com.velnemex.Finger;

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

/**
 * Card reader activation through the SDK: SdkDeviceActive opens the pairing screen; picking the
 * K205 model scans (the paired K205 reader), picking the reader connects it, and with its
 * terminal number the SDK asks for the reader's deposit, which stays behind the SDK's
 * authorisation.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueCheckActivityTest {

    @Test
    public void pairsTheReaderThenStopsAtTheAuthorisation() {
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("K205-0001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();

        PaySDK.net(SdkDeviceActive.class).excute(caller, new ExcuteListener() {
            @Override
            public void onError(TAG type, String msg, String msgCode) {
                errors.add(type + " " + msgCode);
            }
        });
        Intent pairing = shadowOf(caller).getNextStartedActivity();
        assertEquals(BlueCheckActivity.class.getName(), pairing.getComponent().getClassName());

        BlueCheckActivity screen = Robolectric.buildActivity(BlueCheckActivity.class, pairing).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        tapRow(list, Swiper.K205.ordinal());
        assertEquals("K205-0001 00:11:22:33:44:55", list.getAdapter().getItem(0));

        tapRow(list, 0);
        assertEquals("[DeviceMoney 0001]", errors.toString());
        assertTrue(screen.isFinishing());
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
