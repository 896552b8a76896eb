/*
 * Response key for the collect-money create-QR request; it adds nothing to Key.
 */
package com.galsara.sdk.excute.respose.cloudfalsh;

import com.galsara.sdk.excute.ApiRespose;
import com.galsara.sdk.excute.respose.Key;

public class KeyCollectMoneyCreateQr extends Key {

    public KeyCollectMoneyCreateQr(ApiRespose respose) {
        super(respose);
    }
}
