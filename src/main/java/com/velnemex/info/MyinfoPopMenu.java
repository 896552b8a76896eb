/*
 * Holds an int drawable and a name, both set once in the constructor and never changed, since
 * there are no setters.
 */
package com.velnemex.info;

/**
 * One entry of the "more" pop-up menu: an icon and its name.
 */
public class MyinfoPopMenu {

    private int drawable;
    private String name;

    public MyinfoPopMenu(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
