/*
 * Device activation drives the card reader instead of sending a network request. It sets the
 * shared swiper instance to the device info method and hands it the caller's listener. It then
 * clears the global swiper tag and starts the read.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.bean.SwiperMethod;
import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.config.Params;
import com.galsara.sdk.excute.respose.KeyDeviceMoney;

public class SdkDeviceActive extends Excute<KeyDeviceMoney>{

    @Override
    public TAG getTag() {
        return TAG.DeviceActive;
    }

    /**
     * Does not call the inherited flow, so isShow is not used on this path.
     */
    @Override
    public void excute(Context context, ExcuteListener listener, boolean isShow) {
        SwiperFactory.getInstance(this).setMethod(SwiperMethod.DeviceInfo);

        SwiperFactory.getInstance(this).setExcuteListener(listener);

        Params.SwiperTag = "";

        SwiperFactory.getInstance(this).startDeviceInfo(context);
    }


    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }
}
