/*
 * Wraps a device response, but reads the terminal PASM value from the swiper that
 * SwiperFactory.getInstance(this) provides rather than from the response fields.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.excute.ApiRespose;

public class KeyDevice extends Key{

    public KeyDevice(ApiRespose respose) {
        super(respose);
    }


    public String getTermianlPasm() {
        return SwiperFactory.getInstance(this).getSwiper().getTerminalPasm();
    }
}
