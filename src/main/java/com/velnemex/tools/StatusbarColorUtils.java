/*
 * Toggles only the light-status-bar flag on the window's decor view and keeps every other system
 * UI flag. Below Android M it does nothing.
 */
package com.velnemex.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusbarColorUtils {

    /**
     * Dark status bar icons (for a light bar) when dark is true, light ones otherwise.
     */
    public static void setBarDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Read-modify-write, so flags set elsewhere, such as fullscreen or layout flags, are
            // not cleared.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
