/*
 * Holds a pair of ints set once in the constructor. There are no setters, so a new selection needs
 * a new object.
 */
package com.velnemex.info;

/**
 * 规格选择记录：第几组规格（itemClick）选中了第几个值（itemSelector）
 */
public class InfoSelector {

    private int itemClick;
    private int itemSelector;

    public InfoSelector(int itemClick, int itemSelector) {
        this.itemClick = itemClick;
        this.itemSelector = itemSelector;
    }

    public int getItemClick() {
        return itemClick;
    }

    public int getItemSelector() {
        return itemSelector;
    }
}
