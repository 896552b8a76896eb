/*
 * Holds a display name and a sort mode for one option.
 */
package com.velnemex.mall.view.sort;

/**
 * 排序选项：名称 + 模式（0 向下，1 向上，2 不切换方向）
 */
public class SortOptionsInfo {

    private String name;
    private int mode;

    /**
     * mode is left at 0, the downward mode listed above.
     */
    public SortOptionsInfo(String name) {
        this.name = name;
    }

    public SortOptionsInfo(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
