/*
 * Toast helpers that take a caller's context. Every name reaches ToolsToast.showToast or
 * ToolsToast.showLongToast, and the int forms first turn the id into text with context.getString.
 */
package com.velnemex.utils;

import android.content.Context;

import com.velnemex.base.tools.ToolsToast;

/**
 * Toasts by text or string resource; each new toast replaces the one showing.
 */
public class ToastUtils2 {

    public static void show(Context context, String msg) {
        ToolsToast.showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        // getString throws Resources.NotFoundException for an id that names no string, before any
        // toast is made.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        // This is the only path to the long toast; showShort is the same as show.
        ToolsToast.showLongToast(context, msg);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getString(resId));
    }

    public static void showToastLong(Context context, String msg) {
        showLong(context, msg);
    }

    public static void showToastLong(Context context, int resId) {
        showLong(context, resId);
    }

    public static void showWaiting() {
        // Uses the context-free ToolsToast call with a fixed waiting text.
        ToolsToast.showToast("请稍候…");
    }
}
