/*
 * Asks the server for the deposit of the connected card reader. The reader's terminal number is
 * put into the request before the base class runs, and checkParams rejects the request when that
 * number is empty.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.blueswipe.base.SwiperFactory;
import com.galsara.sdk.excute.respose.KeyDeviceMoney;
import com.galsara.sdk.utils.StringUtils;

/**
 * Asks for the deposit of the connected card reader, by its terminal number.
 */
public class InSdkDeviceMoney extends Excute<KeyDeviceMoney> {

    @Override
    public TAG getTag() {
        return TAG.DeviceMoney;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        // This is read from the current swiper each time the request runs. It has to be set before
        // super.onBefore, which presumably leads on to checkParams.
        mRequest.putParam("terminalNo", SwiperFactory.getInstance(this).getSwiper().getTerminalPasm());
        return super.onBefore(context, listener);
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return StringUtils.checkNotEmpty(getTag(), listener, "ERROR:获取终端号失败!", mRequest.getParam("terminalNo"));
    }
}
