package com.velnemex.info;

/**
 * One bank the user can pick.
 */
public class MyinfoBank {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
