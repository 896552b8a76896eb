/*
 * Serializable id and name pair, set once in the constructor and read-only afterwards.
 */
package com.galsara.sdk.bean;

public class Province implements java.io.Serializable {
    private String id;
    private String name;

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
