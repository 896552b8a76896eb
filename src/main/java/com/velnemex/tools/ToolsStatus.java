/*
 * Makes an activity's status bar translucent by adding the window flag, but only on Lollipop (API
 * 21) and newer.
 */
package com.velnemex.tools;

import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class ToolsStatus {

    public static void setStatusTranslucent(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
