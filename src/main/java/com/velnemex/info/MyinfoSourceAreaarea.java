/*
 * Holds area_id and name as strings, each declared before its getter.
 */
package com.velnemex.info;

/**
 * One area of the supply area page.
 */
public class MyinfoSourceAreaarea {
    private String area_id;

    public String getArea_id() {
        return area_id;
    }
    private String name;

    public String getName() {
        return name;
    }

}
