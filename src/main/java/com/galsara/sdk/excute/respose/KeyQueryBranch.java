/*
 * Exposes the list field of a branch query response as the raw string, leaving any parsing to the
 * caller.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyQueryBranch extends Key {

    String list;

    public KeyQueryBranch(ApiRespose respose) {
        super(respose);
    }

    public String list() {
        return respose.getParam("list");
    }

}
