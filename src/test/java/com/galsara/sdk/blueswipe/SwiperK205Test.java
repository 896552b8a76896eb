/*
 * Tests the K205 reader wrapper with no hardware by using reflection to put a SwipeControllerImpl
 * into its private k205Controller field. One test records the amount that startPay hands to the
 * controller. The other checks isConnected on a fresh controller that no connection has reached.
 */
package com.galsara.sdk.blueswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galsara.sdk.bean.Swiper;
import com.galsara.sdk.blueswipe.base.SwiperListener;
import com.obmelio.libflm.api.TransType;
import com.obmelio.libflm.impl.SwipeControllerImpl;
import com.velnemex.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SwiperK205Test {

    /** A payment of 2.10 yuan (210 fen) asks the K205 reader for 210 fen. */
    @Test
    public void paysTheAmountInFen() throws Exception {
        // The controller call may arrive on another thread while the test thread polls the list,
        // so the list is copy-on-write.
        final List<Long> sent = new CopyOnWriteArrayList<>();
        SwiperK205 k205 = new SwiperK205(Swiper.K205);
        ReflectionHelpers.setField(k205, "k205Controller", new SwipeControllerImpl() {
            @Override
            public void a(String merchantNo, String terminalNo, long amount, TransType transType, int timeoutSeconds) {
                sent.add(amount);
            }
        });

        // The amount goes in as the string "210" and must reach the controller as the long 210,
        // unchanged.
        k205.startPay("M001", "T001", "210", new SwiperListener() {
        });
        // Waits for the controller call instead of asserting right after startPay returns.
        Wait.until(() -> !sent.isEmpty());
        assertEquals(Long.valueOf(210), sent.get(0));
    }

    /** A K205 reader that no connection has reached does not count as connected. */
    @Test
    public void aReaderNotConnectedIsNotConnected() {
        SwiperK205 k205 = new SwiperK205(Swiper.K205);
        ReflectionHelpers.setField(k205, "k205Controller", new SwipeControllerImpl());

        assertFalse(k205.isConnected());
    }
}
