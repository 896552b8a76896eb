/*
 * Holds a card's int id, its title and an int drawable, all set in the constructor. Only drawable
 * can change afterwards, through its setter.
 */
package com.velnemex.info;

/**
 * One card of the boss-code editor: its id, title and icon.
 */
public class MyCradEdit {

    private int id;
    private String title;
    private int drawable;

    public MyCradEdit(int id, String title, int drawable) {
        this.id = id;
        this.title = title;
        this.drawable = drawable;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawable() {
        return drawable;
    }

    /**
     * Lets a caller swap the icon while id and title stay fixed.
     */
    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
