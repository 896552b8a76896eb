package com.velnemex.info.indexjf;

/**
 * One hot-list tab title of the mall index (key "jflevel").
 */
public class JfLevel {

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
