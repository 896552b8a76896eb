/*
 * A card query request typed to KeyCardQuery that adds no fields and whose validation returns true
 * unconditionally.
 */
package com.galsara.sdk.excute;

import com.galsara.sdk.excute.respose.KeyCardQuery;

public class SdkCardQuery extends Excute<KeyCardQuery> {
    @Override
    public TAG getTag() {
        return TAG.CardQuery;
    }


    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }



}
