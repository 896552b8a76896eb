/*
 * A bank query request typed to KeyQueryBank that adds no fields and whose validation returns true
 * unconditionally.
 */
package com.galsara.sdk.excute;

import com.galsara.sdk.excute.respose.KeyQueryBank;

public class SdkQueryBank extends Excute<KeyQueryBank>{


    @Override
    public TAG getTag() {
        return TAG.QueryBank;
    }

    @Override
    protected boolean checkParams(ExcuteListener listener) {
        return true;
    }
}
