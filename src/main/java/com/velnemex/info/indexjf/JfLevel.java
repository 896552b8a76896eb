/*
 * Holds an id and a title; the id has a setter but no getter, so only the title is read back.
 */
package com.velnemex.info.indexjf;

import java.io.Serializable;

/**
 * One hot-list tab title of the mall index (key "jflevel").
 */
public class JfLevel implements Serializable {

    private String id;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
