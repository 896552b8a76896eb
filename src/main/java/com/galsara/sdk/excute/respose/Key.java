/*
 * Wraps a parsed ApiRespose and gives null-tolerant views of it: a null response yields a null
 * map, an empty JSON string, and isEmpty true. Subclasses read single fields through the protected
 * respose.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

import java.util.Map;

public class Key {


    /**
     * May be null, as the flag-based KeyAutoAuth constructor passes null.
     */
    protected ApiRespose respose;

    public Key(ApiRespose respose) {
        this.respose = respose;
    }


    public Map<String, String> getMaps() {
        return respose == null ? null : respose.getParams();
    }

    public String getJson() {
        return respose == null ? "" : respose.toJson2();
    }

    public boolean isEmpty() {
        return respose == null ? true : respose.isEmpty();
    }


}
