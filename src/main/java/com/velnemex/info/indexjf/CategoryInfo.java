/*
 * Holds a category id and title as text and an int active flag, which callers compare against 1.
 */
package com.velnemex.info.indexjf;

/**
 * One third-level category of the goods list; active is 1 for the chosen one.
 */
public class CategoryInfo {

    private String id;
    private String title;
    private int active;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getActive() {
        return active;
    }
}
