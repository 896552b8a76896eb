/*
 * Pairs an entry's name with an int icon. Both are set once in the constructor and never change,
 * since there are no setters.
 */
package com.velnemex.mallcenter.info;

/**
 * 个人中心功能项：名称 + 图标
 */
public class InfoMallContext {

    private String name;
    private int image;

    public InfoMallContext(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
