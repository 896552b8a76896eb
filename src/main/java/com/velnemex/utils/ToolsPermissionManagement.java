/*
 * Builds a settings Intent for this package and starts it.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to this app's settings page to grant a refused permission.
 */
public class ToolsPermissionManagement {

    public static void toSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The Uri with the "package" scheme names this app, so settings opens on this app's own
        // page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
