/*
 * Reads one bank card record from a card query response. Each accessor looks up the response
 * parameter with its own key on every call and returns the string exactly as sent, including the
 * flag isDefault and the bindDate value. Every accessor uses respose directly, so the object must
 * be built from a non-null response.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyCardQuery extends Key {

    String customerId;
    String customerName;
    String cardNo;
    String cardIdx;
    String bankId;
    String bankName;
    String bankIcon;
    String bankProvinceId;
    String bankCityId;
    String bankBranchId;
    String bankBranchName;
    String isDefault;
    String bindDate;

    public KeyCardQuery(ApiRespose respose) {
        super(respose);
    }




    public String customerId(){
        return respose.getParam("customerId");
    }

    public String customerName(){
        return respose.getParam("customerName");
    }

    /**
     * Returns the card number as sent, with no formatting or masking applied here.
     */
    public String cardNo(){
        return respose.getParam("cardNo");
    }

    public String cardIdx(){
        return respose.getParam("cardIdx");
    }

    public String bankId(){
        return respose.getParam("bankId");
    }

    public String bankName(){
        return respose.getParam("bankName");
    }

    public String bankIcon(){
        return respose.getParam("bankIcon");
    }

    public String bankProvinceId(){
        return respose.getParam("bankProvinceId");
    }

    public String bankCityId(){
        return respose.getParam("bankCityId");
    }

    public String bankBranchId(){
        return respose.getParam("bankBranchId");
    }

    public String bankBranchName(){
        return respose.getParam("bankBranchName");
    }

    public String isDefault(){
        return respose.getParam("isDefault");
    }

    public String bindDate(){
        return respose.getParam("bindDate");
    }

}
