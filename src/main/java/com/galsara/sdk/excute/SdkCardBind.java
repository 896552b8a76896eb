/*
 * Binds a bank card to the current user from province, city, bank, branch and card number, each
 * set through a builder method. checkParams validates them in that order and reports only the
 * first failure. The base class also rejects users whose authenFlag is "0". After a successful
 * bind, a user query is started with the default listener to refresh the user's data, and the
 * generic Key result is still delivered.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.PaySDK;
import com.galsara.sdk.utils.StringUtils;

public class SdkCardBind extends Excute {
    @Override
    public TAG getTag() {
        return TAG.CardBind;
    }

    /**
     * Each setter stores one request parameter and returns this so the calls can be chained before
     * excute.
     */
    public SdkCardBind province(String provinceID){
        mRequest.putParam("bankProvinceId",provinceID);
        return this;
    }
    public SdkCardBind city(String cityId){
        mRequest.putParam("bankCityId",cityId);
        return this;
    }
    public SdkCardBind bankId(String bankId){
        mRequest.putParam("bankId",bankId);
        return this;
    }
    public SdkCardBind branchId(String branchId){
        mRequest.putParam("bankBranchId",branchId);
        return this;
    }
    public SdkCardBind bankCard(String bankCard){
        mRequest.putParam("cardNo",bankCard);
        return this;
    }


    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String provinceID=mRequest.getParam("bankProvinceId");
        String cityId=mRequest.getParam("bankCityId");
        String bankId=mRequest.getParam("bankId");
        String branchId=mRequest.getParam("bankBranchId");
        String bankCard=mRequest.getParam("cardNo");
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:请选择银行省份!",provinceID)) return false;
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:请选择银行城市!",cityId)) return false;
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:请选择开户银行!",bankId)) return false;
        if (!StringUtils.checkNotEmpty(getTag(),listener,"ERROR:请选择开户支行!",branchId)) return false;
        // The card number gets its own format check in StringUtils, not just a non-empty check.
        if (!StringUtils.checkBankCard(getTag(), listener,bankCard)) return false;
        return true;
    }

    /**
     * The user query runs asynchronously with the default logging listener; this method does not
     * wait for it before returning true.
     */
    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        PaySDK.net(SdkUserQuery.class).excute(context);
        return super.onRespose(context, listener, json);
    }
}
