/*
 * Deletes a certified card identified by customerCardId, which must be set through cardID before
 * excute. The user's mobile number is sent as "phone" in addition to the base class's "mobileNo",
 * and the generic Key result is passed through.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.utils.StringUtils;

public class SdkCardCertificationDelete extends Excute {

    @Override
    public TAG getTag() {
        return TAG.CreditCardCertificationDelete;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        // This reads from PaySDK's current user object directly, so a user query must already have
        // filled it.
        mRequest.putParam("phone", PaySDK.getInstance().getUser().getMobileNo());
        return super.onBefore(context, listener);
    }

    public SdkCardCertificationDelete cardID(String cardId){
        mRequest.putParam("customerCardId",cardId);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String cardId=mRequest.getParam("customerCardId");
        if (!StringUtils.checkNotEmpty(getTag(),listener,"sdk：cardId为空",cardId))
            return false;
        return true;
    }

    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        return super.onRespose(context, listener, json);
    }
}
