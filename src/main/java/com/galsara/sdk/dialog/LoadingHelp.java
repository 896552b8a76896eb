/*
 * Keeps one static LoadingDialog. show() creates and shows a new dialog and replaces the stored
 * reference, so dismiss() reaches only the most recently shown one; dismiss() cancels it,
 * dismisses it if it is still showing, then clears the reference, and does nothing when none is
 * stored.
 */
package com.galsara.sdk.dialog;

import android.content.Context;

public class LoadingHelp {
    private static LoadingDialog currentDialog;

    public static void show(Context context) {
        currentDialog = new LoadingDialog(context);
        currentDialog.show();
    }

    public static void dismiss() {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    public static boolean isShowing() {
        if (currentDialog != null) {
            return currentDialog.isShowing();
        }
        return false;
    }
}
