package com.galsara.sdk.blueswipe;

import com.galsara.sdk.bean.Swiper;

/**
 * Stand-in for the N58 card reader (a device; its library is not here): the same paired-device
 * stand-in as SwiperAnf. No card can be presented to it: a swipe or payment reports an error.
 */
public class SwiperN58 extends SwiperAnf {

    public SwiperN58(Swiper swiper) {
        super(swiper);
    }
}
