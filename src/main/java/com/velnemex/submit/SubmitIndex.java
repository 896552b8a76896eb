/*
 * Holds a name, a class name and an int image fixed at construction. getClassName trims whitespace
 * on each call, so className must be non-null.
 */
package com.velnemex.submit;

public class SubmitIndex {
    private String name;
    private String className;
    private int image;

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className.trim();
    }

    public int getImage() {
        return image;
    }

    public SubmitIndex(String name, String className, int image) {
        this.name = name;
        this.className = className;
        this.image = image;
    }
}
