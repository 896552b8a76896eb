/*
 * Reads the depositamt field converted by MoneyEncoder.transferToYuan, and, like KeyDevice, takes
 * the terminal PASM value from the swiper supplied by SwiperFactory.getInstance(this).
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.utils.MoneyEncoder;

public class KeyDeviceMoney extends Key {


    private String  depositamt;


    public KeyDeviceMoney(ApiRespose respose) {
        super(respose);
    }

    public String getDeviceMoney() {
        return MoneyEncoder.transferToYuan(respose.getParam("depositamt"));
    }

    public String getTermianlPasm() {
        return SwiperFactory.getInstance(this).getSwiper().getTerminalPasm();
    }
}
