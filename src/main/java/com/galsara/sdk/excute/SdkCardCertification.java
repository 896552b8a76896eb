/*
 * Submits a credit card certification for a named person, using an ID number, card number and bank
 * phone set through builder methods. checkParams validates the ID number, name, phone and card in
 * that order, stopping at the first error. There is no flag gate for this tag, so it needs only
 * app authorization and a known user phone.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.utils.StringUtils;

public class SdkCardCertification  extends Excute {

    @Override
    public TAG getTag() {
        return TAG.CreditCardCertification;
    }

    /**
     * Calls super only, so the user's mobileNo is still added.
     */
    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        return super.onBefore(context, listener);
    }

    public SdkCardCertification personName(String userName){
        mRequest.putParam("userName",userName);
        return this;
    }
    public SdkCardCertification personId(String pid){
        mRequest.putParam("certPid",pid);
        return this;
    }
    public SdkCardCertification cardNo(String bankCard){
        mRequest.putParam("cardNo",bankCard);
        return this;
    }
    public SdkCardCertification bankPhone(String bankPhone){
        mRequest.putParam("bankphone",bankPhone);
        return this;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        String userName=mRequest.getParam("userName");
        String pid=mRequest.getParam("certPid");
        String bankPhone=mRequest.getParam("bankphone");
        String bankCard=mRequest.getParam("cardNo");
        if (! StringUtils.checkIdCard(getTag(),listener,pid))
            return false;
        if (! StringUtils.checkName(getTag(),listener,userName))
            return false;
        // checkPhone takes an array, so the single bank phone is wrapped in one.
        if (! StringUtils.checkPhone(getTag(),listener,new String[]{bankPhone}))
            return false;
        if (! StringUtils.checkBankCard(getTag(),listener,bankCard))
            return false;
        return true;
    }

    /**
     * Keeps the default, so every successful response reaches the listener as a generic Key.
     */
    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String json) {
        return super.onRespose(context, listener, json);
    }
}
