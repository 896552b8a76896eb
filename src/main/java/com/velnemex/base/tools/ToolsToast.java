package com.velnemex.base.tools;

import android.content.Context;
import android.widget.Toast;

public class ToolsToast {

    private ToolsToast() {
    }

    /**
     * Holds the last toast so a new message replaces it instead of queuing behind it.
     */
    private static Toast toast;

    /**
     * Not synchronized; meant for calls on the UI thread.
     */
    public static void showToast(Context mContext, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
