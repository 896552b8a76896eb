/*
 * Holds only a title string, read through its getter.
 */
package com.velnemex.info;

/**
 * One recent order of the supply home.
 */
public class MyinfoSourceIndexOrders {
    private String title;

    public String getTitle() {
        return title;
    }

}
