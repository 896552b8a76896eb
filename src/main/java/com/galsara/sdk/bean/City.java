/*
 * Serializable holder for a city's id, name and pid, all strings that stay null until their
 * setters are called.
 */
package com.galsara.sdk.bean;

public class City implements java.io.Serializable {
    private String id;
    private String name;
    /**
     * Stored as given; this class makes no link to any Province object.
     */
    private String pid;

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
