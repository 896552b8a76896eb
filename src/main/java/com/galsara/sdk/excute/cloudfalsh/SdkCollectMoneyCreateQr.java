/*
 * Builds the request that creates a collect-money QR order. onBefore adds the user's phone number
 * from PaySDK, the APPKEY value from default preferences, fixed merchant, product and pay type
 * values, and the URL-encoded city code. Callers set the amount and description through the
 * chained transAmt and transDesc setters, and checkParams rejects a request missing either. Each
 * failed check reports an error code through the listener's onError and returns false, while
 * response handling is inherited unchanged.
 */
package com.galsara.sdk.excute.cloudfalsh;

import android.content.Context;
import android.text.TextUtils;

import com.galsara.sdk.AppService;
import com.galsara.sdk.PaySDK;
import com.galsara.sdk.config.Params;
import com.galsara.sdk.excute.Excute;
import com.galsara.sdk.excute.ExcuteListener;
import com.galsara.sdk.excute.TAG;
import com.galsara.sdk.excute.respose.cloudfalsh.KeyCollectMoneyCreateQr;

import java.net.URLEncoder;

public class SdkCollectMoneyCreateQr extends Excute<KeyCollectMoneyCreateQr> {


    @Override
    public TAG getTag() {
        return TAG.CollectMoneyCreateQr;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        String mobileNo = PaySDK.getInstance().getUserPhone();
        // The "" default means a missing APPKEY entry and an empty stored value both fail the
        // check below.
        String appUser = AppService.getDefaultPrefs().getPreferences().getString("APPKEY", "");
        // appUser is checked before mobileNo, so when both are missing only -0004 reaches the
        // listener.
        if (TextUtils.isEmpty(appUser)) {
            listener.onError(getTag(), "ERROR:获取用户AppUser失败", "-0004");
            return false;
        }
        if (TextUtils.isEmpty(mobileNo)) {
            listener.onError(getTag(), "ERROR:获取用户的登录手机号失败", "-0001");
            return false;
        }
        mRequest.addParam("mobileNo", mobileNo);
        // These four values are the same on every create request and do not depend on the user.
        mRequest.addParam("merchantId", "YOUR_MERCHANT_ID");
        mRequest.addParam("productId", "0000000000");
        mRequest.addParam("pay_type", "YL001");
        mRequest.addParam("appUser", appUser);
        try {
            // Params.CITY_CODE is URL-encoded as UTF-8; if encoding throws, the stack trace is
            // printed, postCode is not added, and onBefore still returns true.
            mRequest.addParam("postCode", URLEncoder.encode(Params.CITY_CODE, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Stores the amount under trans_amt exactly as given and returns this, so it can be chained
     * with transDesc.
     */
    public SdkCollectMoneyCreateQr transAmt(String transAmt) {
        mRequest.addParam("trans_amt", transAmt);
        return this;
    }

    public SdkCollectMoneyCreateQr transDesc(String transDesc) {
        mRequest.addParam("transDesc", transDesc);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        // The amount is checked first: an empty or absent trans_amt gives -0002, and only then
        // does an empty transDesc give -0005.
        if (TextUtils.isEmpty(mRequest.getParam("trans_amt"))) {
            listener.onError(getTag(), "ERROR:交易金额不能为空！", "-0002");
            return false;
        }
        if (TextUtils.isEmpty(mRequest.getParam("transDesc"))) {
            listener.onError(getTag(), "ERROR:第三方订单号为空！", "-0005");
            return false;
        }
        return true;
    }


    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        return super.onRespose(context, listener, respose);
    }

}
