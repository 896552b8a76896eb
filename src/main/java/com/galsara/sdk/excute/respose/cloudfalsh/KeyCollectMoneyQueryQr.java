/*
 * Response key for the collect-money query-QR request; it adds nothing to Key.
 */
package com.galsara.sdk.excute.respose.cloudfalsh;

import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.excute.respose.Key;

public class KeyCollectMoneyQueryQr extends Key {

    public KeyCollectMoneyQueryQr(ApiRespose respose) {
        super(respose);
    }
}
