/*
 * Combines the member, services and ucenter sections into one object; each part is a separate bean
 * that stays null until its setter runs, so callers check each before use.
 */
package com.velnemex.diymine.info;

import com.velnemex.diymine.newInfo.UcenterBean;

public class InfoMineNew {
    private MemberBean member;
    private ServiceBean services;
    private UcenterBean ucenter;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public ServiceBean getServices() {
        return services;
    }

    public void setServices(ServiceBean services) {
        this.services = services;
    }

    public UcenterBean getUcenter() {
        return ucenter;
    }

    public void setUcenter(UcenterBean ucenter) {
        this.ucenter = ucenter;
    }
}
