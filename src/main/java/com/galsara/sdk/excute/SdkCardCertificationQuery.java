/*
 * Defines a request with the credit card certification query tag and a KeyCardCertificationQuery
 * result type. It adds no request fields, so its validation returns true unconditionally. Its
 * before and response hooks only pass through to the inherited ones.
 */
package com.galsara.sdk.excute;

import android.content.Context;

import com.galsara.sdk.excute.respose.KeyCardCertificationQuery;

/**
 * 实名认证查询
 */
public class SdkCardCertificationQuery extends Excute<KeyCardCertificationQuery> {

    @Override
    public TAG getTag() {
        return TAG.CreditCardCertificationQuery;
    }

    @Override
    protected boolean onBefore(Context context, ExcuteListener listener) {
        return super.onBefore(context, listener);
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }

    @Override
    protected boolean onRespose(Context context, ExcuteListener listener, String respose) {
        return super.onRespose(context, listener, respose);
    }
}
