/*
 * A tree node of an id, a display name and a list of children of the same type, so one type holds
 * a nesting of any depth. The child list stays null until it is set.
 */
package com.velnemex.boss.info;

import java.util.List;

/**
 * Data that BusinessInformationActivity, BusinessLicenseActivity works with.
 */
public class Bean {

    private String id;
    private String name;
    private List<Bean> beanList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Bean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<Bean> beanList) {
        this.beanList = beanList;
    }
}
