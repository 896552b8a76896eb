/*
 * Reads this app's version from the PackageManager.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, an empty PackageInfo is returned, so versionName comes back
            // null and versionCode 0 instead of an exception.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return info(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return info(context).versionCode;
    }
}
