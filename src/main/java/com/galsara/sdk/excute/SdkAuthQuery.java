/*
 * Queries the customer's authentication status for the AuthQuery endpoint. The customer id is read
 * from the UserInfo preferences in onBefore, and the request stops with an error if it is empty.
 * There are no caller parameters to validate, and the response is mapped onto KeyAuthQuery.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.AppService;
import com.galsara.sdk.excute.respose.KeyAuthQuery;
import com.galsara.sdk.utils.SPName;
import com.galsara.sdk.utils.StringUtils;

public class SdkAuthQuery extends Excute<KeyAuthQuery> {
    @Override
    public TAG getTag() {
        return TAG.AuthQuery;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        // An empty stored id makes checkNotEmpty report an error and end excute before the base
        // class adds mobileNo.
        String customerId= AppService.getPrefs(SPName.UserInfo).getPreferences().getString("USER_CUSTOMERID_FLAG","");
        if (!StringUtils.checkNotEmpty(getTag(),listener,"sdk：customerId参数为空",customerId))
            return false;
        mRequest.putParam("customerId",customerId);
        return super.onBefore(context, listener);
    }



    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }
}
