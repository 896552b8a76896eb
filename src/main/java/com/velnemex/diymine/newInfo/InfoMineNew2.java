/*
 * Groups five independent sections (member, user center, menus, functions and services) into one
 * container with plain getters and setters. Each section is null until set, so readers must check
 * it before use, and no section refers to another.
 */
package com.velnemex.diymine.newInfo;

public class InfoMineNew2 {

    private MemberBean member;
    private UcenterBean ucenter;
    private MenusBean menus;
    private FuncsBean funcs;
    private ServicesBean services;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public UcenterBean getUcenter() {
        return ucenter;
    }

    public void setUcenter(UcenterBean ucenter) {
        this.ucenter = ucenter;
    }

    public MenusBean getMenus() {
        return menus;
    }

    public void setMenus(MenusBean menus) {
        this.menus = menus;
    }

    public FuncsBean getFuncs() {
        return funcs;
    }

    public void setFuncs(FuncsBean funcs) {
        this.funcs = funcs;
    }

    public ServicesBean getServices() {
        return services;
    }

    public void setServices(ServicesBean services) {
        this.services = services;
    }
}
