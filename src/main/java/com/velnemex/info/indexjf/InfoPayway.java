/*
 * Holds a numeric id with a getter and setter, and is Serializable so it can be put into an Intent
 * or Bundle.
 */
package com.velnemex.info.indexjf;

import java.io.Serializable;

/**
 * Data that Buy9580OrderPayAdapter, Buy9580PayDialog works with.
 */
public class InfoPayway implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
