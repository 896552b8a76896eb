/*
 * Gives one 200 ms vibration when the system returns a Vibrator; otherwise it does nothing.
 */
package com.velnemex.getsture.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手势输错时的震动
 */
public class ToolUtils {

    public static void setVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            vibrator.vibrate(200);
        }
    }
}
