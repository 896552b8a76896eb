/*
 * Holds the category endpoint URL, built on the plain-HTTP shop base.
 */
package com.velnemex.port;

/**
 * 商城
 */
public class CateGoryPort {
    private static final String PATH = "http://shop.example/Api/";

    //分类
    public static final String category = PATH + "Mall/category";
}
