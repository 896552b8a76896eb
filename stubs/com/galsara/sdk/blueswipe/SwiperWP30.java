package com.galsara.sdk.blueswipe;

import com.galsara.sdk.bean.Swiper;

/**
 * Stand-in for the WP30 card reader (a device; its library is not here): the same paired-device
 * stand-in as SwiperN58. No card can be presented to it: a swipe or payment reports an error.
 */
public class SwiperWP30 extends SwiperN58 {

    public SwiperWP30(Swiper swiper) {
        super(swiper);
    }
}
