/*
 * getName returns the exact constant name, such as "A80", which the adapters use as their scan
 * name filter.
 */
package com.galsara.sdk.bean;

/**
 * The card reader models that SwiperFactory builds.
 */
public enum Swiper {
    Anf01, G30, A80, M60, N58, K205, P27, P8, Impos, WP30, YH200;

    public String getName() {
        return name();
    }
}
