/*
 * Reads the debug flag from Tools.isDebug() once, when the class loads; init does nothing.
 */
package com.velnemex.all.wannoo;

public class L {
    private static final boolean isDebug = Tools.isDebug();// false is release

    public static void init() {
    }
}
