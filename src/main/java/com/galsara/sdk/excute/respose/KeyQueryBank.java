/*
 * Exposes the list field of a bank query response as the raw string, leaving any parsing to the
 * caller.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyQueryBank extends Key {

    String list;

    public KeyQueryBank(ApiRespose respose) {
        super(respose);
    }

    public String list() {
        return respose.getParam("list");
    }

}
