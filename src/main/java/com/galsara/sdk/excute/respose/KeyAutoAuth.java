/*
 * Carries the outcome of automatic auth either as two locally set flags or as a wrapped server
 * response.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyAutoAuth extends Key {

    boolean isSuccess;
    boolean isJumpManualAuth;

    /**
     * Passes no response, so the inherited getMaps returns null and isEmpty returns true.
     */
    public KeyAutoAuth(boolean isSuccess, boolean isjump){
        super(null);
        this.isSuccess = isSuccess;
        this.isJumpManualAuth = isjump;
    }


    /**
     * Both flags stay false here; only the other constructor sets them.
     */
    public KeyAutoAuth(ApiRespose respose) {
        super(respose);
    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isJumpManualAuth() {
        return isJumpManualAuth;
    }
}
