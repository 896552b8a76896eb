/*
 * Groups bank account details as strings: status, holder name, bank phone, bank name, ids, branch,
 * id number and bankList.
 */
package com.velnemex.info;

public class MyinfoMineAccount {
    private String status;
    private String name;
    private String bankphone;
    private String bankname;
    private String bankid;
    private String bankno;
    private String bankbranch;
    private String idno;
    private String bankList;
}
