/*
 * Reads a user query response, returning each field, such as mobileNo, realName, authenFlag or
 * viplevel, as the raw string sent. getPersonId and certPid read the same certPid key, so they
 * return the same value.
 */
package com.galsara.sdk.excute.respose;

import com.galsara.sdk.excute.ApiRespose;

public class KeyUserQuery extends Key {

    String mobileNo;
    String realName;
    String authenFlag;
    String cashCardFlag;
    String certPid;
    String customerId;
    String viplevel;
    String branchId;

    public KeyUserQuery(ApiRespose respose) {
        super(respose);
    }


    public String mobileNo() {
        return respose.getParam("mobileNo");
    }

    public String realName() {
        return respose.getParam("realName");
    }

    public String authenFlag() {
        return respose.getParam("authenFlag");
    }

    public String cashCardFlag() {
        return respose.getParam("cashCardFlag");
    }

    public String certPid() {
        return respose.getParam("certPid");
    }

    public String customerId() {
        return respose.getParam("customerId");
    }

    public String viplevel() {
        return respose.getParam("viplevel");
    }

    public String branchId() {
        return respose.getParam("branchId");
    }


    public String getPersonId(){
        return respose.getParam("certPid");
    }

}
