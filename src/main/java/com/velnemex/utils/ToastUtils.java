/*
 * Shows a string resource as a toast through ToastUtil.show(int).
 */
package com.velnemex.utils;

public class ToastUtils {

    public static void show(int resId) {
        ToastUtil.show(resId);
    }
}
