/*
 * Pixel sizes for layouts, all read from ToolsSize; dp2px and dpToPx make the same call under two
 * names.
 */
package com.velnemex.utils;

import android.view.View;
import android.view.Window;

import com.velnemex.all.wannoo.ToolsSize;

/**
 * Screen sizes and dp conversion, over ToolsSize.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return ToolsSize.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ToolsSize.getScreenHeight();
    }

    public static int dp2px(float dp) {
        return ToolsSize.getSize(dp);
    }

    public static int dpToPx(float dp) {
        return ToolsSize.getSize(dp);
    }

    /**
     * The side menu takes four fifths of the screen's width.
     */
    public static int getMenuWidth() {
        // It multiplies before dividing, so integer truncation happens once: a 1081 px screen
        // gives 4324 / 5 = 864.
        return getScreenWidth() * 4 / 5;
    }

    /**
     * Gives the status placeholder view the status bar's height.
     */
    public static void fitStatusBar(Window window, View status) {
        ToolsSize.setStatusHeight(window, status);
    }
}
