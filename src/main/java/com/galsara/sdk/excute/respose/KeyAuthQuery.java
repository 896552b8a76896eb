/*
 * Reads the authStatus field of an auth query response: authStates maps it to the next required
 * auth step, and isOcr and isFace test it for one value each.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.bean.AuthQuery;
import com.galsara.sdk.excute.ApiRespose;

public class KeyAuthQuery extends Key {

    String authStatus;


    public KeyAuthQuery(ApiRespose respose){
        super(respose);
    }


    /**
     * "0" maps to needOcrAuth and "1" maps to needFaceAuth. "2" sets queryType to 2, which falls
     * to the default branch, so it gives needManualAuth just like any other string.
     */
    public AuthQuery authStates() {
        int queryType = -1;
        switch (respose.getParam("authStatus")) {
            case "0":
                queryType = 0;
                break;
            case "1":
                queryType = 1;
                break;
            case "2":
                queryType = 2;
                break;
            default:
                break;
        }
        switch (queryType) {
            case 0:
                return AuthQuery.needOcrAuth;
            case 1:
                return AuthQuery.needFaceAuth;
            default:
                return AuthQuery.needManualAuth;
        }
    }

    /**
     * Comparing from the literal means an absent authStatus gives false here and in isFace.
     */
    public boolean isOcr(){
        return "0".equals(respose.getParam("authStatus"));
    }

    public boolean isFace(){
        return "1".equals(respose.getParam("authStatus"));
    }



}
