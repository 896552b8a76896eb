/*
 * Starts a screen of this app from a class name string, so callers need no compile-time reference
 * to the target class.
 */
package com.velnemex.tools;

import android.content.Context;
import android.content.Intent;

/**
 * 按类名启动本应用的页面
 */
public class ToolsActivity {

    public static void startActivity(Context context, String className) {
        startActivity(context, new Intent(), className);
    }

    public static void startActivity(Context context, Intent intent, String className) {
        // Only the component is set, so any extras already on the given intent go along with it.
        intent.setClassName(context, className);
        context.startActivity(intent);
    }
}
