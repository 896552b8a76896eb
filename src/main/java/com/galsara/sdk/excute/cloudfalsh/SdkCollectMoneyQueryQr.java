/*
 * Builds the request that queries a collect-money QR order by its order number. The caller sets
 * orderNo through the chained OrderNo setter, and checkParams rejects an empty value with code
 * -0003. onBefore adds the logged-in phone number plus fixed pay_type and sdkTag values, and fails
 * with -0001 when no phone number is available. Response handling is inherited unchanged.
 */
package com.galsara.sdk.excute.cloudfalsh;

import android.content.Context;
import android.text.TextUtils;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.excute.Excute;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.cloudfalsh.KeyCollectMoneyQueryQr;

public class SdkCollectMoneyQueryQr extends Excute<KeyCollectMoneyQueryQr> {


    @Override
    public TAG getTag() {
        return TAG.CollectMoneyQueryeQr;
    }


    @Override
    protected boolean checkParams(ExcuteListener listener) {
        if (TextUtils.isEmpty(mRequest.getParam("orderNo"))) {
            listener.onError(getTag(), "ERROR:参数orderNo为空！", "-0003");
            return false;
        }
        return true;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {

        String mobileNo = PaySDK.getInstance().getUserPhone();
        if (TextUtils.isEmpty(mobileNo)) {
            listener.onError(getTag(), "ERROR:获取用户的登录手机号失败！", "-0001");
            return false;
        } else {
            mRequest.addParam("mobileNo", mobileNo);
            // pay_type is the same YL001 value that the create request sends.
            mRequest.addParam("pay_type", "YL001");
            mRequest.addParam("sdkTag", "1");
            return true;
        }
    }


    /**
     * Stores the order number under orderNo and returns this, so it can be chained before
     * execution.
     */
    public SdkCollectMoneyQueryQr OrderNo(String orderNo) {
        mRequest.addParam("orderNo", orderNo);
        return this;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        return super.onRespose(context, listener, respose);
    }


}
