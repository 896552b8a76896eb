package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The smoother's ticks run on the main looper once posted; stop() takes the pending tick off and
 * clears the smoothed state, so no report follows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSmootherTest {

    @Test
    public void stopTakesThePendingTickOffTheHandler() {
        final List<BDLocation> reports = new ArrayList<>();
        LocationSmoother smoother = new LocationSmoother();
        smoother.listener = reports::add;
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        smoother.onLocationUpdate(fix);
        smoother.handler.post(smoother.tickTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
        assertTrue(smoother.handler.hasCallbacks(smoother.tickTask));

        smoother.stop();

        assertFalse(smoother.handler.hasCallbacks(smoother.tickTask));
        assertFalse(smoother.isRunning());
        assertNull(smoother.smoothedPoint);
    }
}
