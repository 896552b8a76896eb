/*
 * Sends the user's real name and ID card number. When the save succeeds, it starts an SdkUserQuery
 * so the stored user and its flags are refreshed.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.utils.StringUtils;

/**
 * Saves the user's name and ID card number, then queries the user again.
 */
public class SdkUserSave extends Excute {

    @Override
    public TAG getTag() {
        return TAG.UserSave;
    }

    public SdkUserSave realName(String realName) {
        mRequest.putParam("realName", realName);
        return this;
    }

    public SdkUserSave idCard(String idCard) {
        mRequest.putParam("certPid", idCard);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        // The name is checked first, so when both are bad only the name error reaches the
        // listener.
        if (!StringUtils.checkName(getTag(), listener, mRequest.getParam("realName"))) return false;
        return StringUtils.checkIdCard(getTag(), listener, mRequest.getParam("certPid"));
    }

    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        // The follow-up query runs as its own request with the stored user's phone. This request
        // does not wait for it before finishing through super.onRespose.
        PaySDK.net(SdkUserQuery.class).excute(context);
        return super.onRespose(context, listener, json);
    }
}
