/*
 * Shows a short toast with the given message on the given context.
 */
package com.velnemex.repayment.http;

import android.content.Context;
import android.widget.Toast;

@SuppressWarnings("all")
public final class ToolsToast {

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

}
