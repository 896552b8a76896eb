package com.velnemex.diymine.info;

/**
 * Groups the member, services and ucenter sections; any of them may be null if its section is
 * missing.
 */
public class InfoMineNew {
    private MemberBean member;
    /**
     * The field is called services while the getter is getServices, so property-based mapping uses
     * the plural name.
     */
    private ServiceBean services;
    private InfoUcenter ucenter;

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

    public InfoUcenter getUcenter() {
        return ucenter;
    }

    public void setUcenter(InfoUcenter ucenter) {
        this.ucenter = ucenter;
    }
}
