/*
 * Shows an AlertDialog and puts a given layout in its window.
 */
package com.velnemex.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    /**
     * A shown dialog whose window holds the given layout.
     */
    public static AlertDialog createDialog(Context context, int layout) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // This runs after show(), since showing installs the dialog's own content over any earlier
        // one.
        dialog.getWindow().setContentView(layout);
        return dialog;
    }
}
