/*
 * Checks, under Robolectric, that an imPOS reader which was opened and then disconnected reports
 * itself as not connected.
 */
package com.galsara.sdk.blueswipe;

import static org.junit.Assert.assertFalse;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.bean.Swiper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwiperImposTest {

    /** An imPOS reader that the SDK has disconnected no longer counts as connected. */
    @Test
    public void aDisconnectedReaderIsNotConnected() {
        // The SDK gets the test application before the reader is created or opened.
        PaySDK.getInstance().init(RuntimeEnvironment.getApplication());
        SwiperImpos impos = new SwiperImpos(Swiper.Impos);
        // open() comes before disconnect(), so the assertion covers a reader the SDK has set up
        // rather than one never opened.
        impos.open();
        impos.disconnect();

        assertFalse(impos.isConnected());
    }
}
