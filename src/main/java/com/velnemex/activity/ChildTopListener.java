package com.velnemex.activity;

/**
 * Told by a page of a pulling screen whether its own list sits at its top, so the screen knows
 * whether a pull is its own.
 */
public interface ChildTopListener {
    void setChildTop(boolean isChildTop);
}
