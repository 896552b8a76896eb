/*
 * Exposes the list field of a card certification query response as the raw string, leaving any
 * parsing to the caller.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyCardCertificationQuery extends Key {

    String list;

    public KeyCardCertificationQuery(ApiRespose respose) {
        super(respose);
    }

    public String getCardList() {
        return respose.getParam("list");
    }

}
