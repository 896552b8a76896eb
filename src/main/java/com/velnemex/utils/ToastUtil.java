/*
 * Forwards toasts to ToolsToast. The many names are aliases of three forms: text alone, a string
 * resource, or text with a caller's context.
 */
package com.velnemex.utils;

import android.content.Context;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.ToolsToast;

/**
 * Toasts on the application context, by text or string resource.
 */
public class ToastUtil {

    public static void show(String msg) {
        ToolsToast.showToast(msg);
    }

    public static void show(int resId) {
        // The id is resolved through BaseApplication.applicationContext, so that field must be set
        // before this runs; an unknown id throws Resources.NotFoundException.
        ToolsToast.showToast(BaseApplication.applicationContext.getString(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showText(Context context, String msg) {
        ToolsToast.showToast(context, msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, String msg) {
        ToolsToast.showToast(context, msg);
    }
}
