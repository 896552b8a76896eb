/*
 * Static helpers that work from a given Context: they start a screen by class, open the share
 * screen with its extras, check whether a package is installed and check whether external storage
 * is mounted. Both share overloads end in the six-argument one, which puts every value into the
 * intent under fixed string keys. The share screen has to read those same key names.
 */
package com.velnemex.micromall.wannoo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velnemex.all.wannoo.ShareActivity;

/**
 * Starts screens, the share screen and other apps.
 */
public class ActivityLauncher {

    /**
     * Starts cls with an explicit intent and adds no flags, so the context should be an Activity;
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from other contexts.
     */
    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Does the same as start, to which it delegates.
     */
    public static void launch(Context context, Class<?> cls) {
        start(context, cls);
    }

    /**
     * The share screen with its way chosen by the user.
     */
    public static void share(String title, Context context, String content, String url, String image) {
        // The overloads differ in parameter order: here title comes first and url third, while the
        // target takes url first. Mode -1 is passed for the user-chosen way.
        share(url, context, -1, title, content, image);
    }

    /**
     * The share screen with a given way (shareMode).
     */
    public static void share(String url, Context context, int mode, String title, String content, String image) {
        Intent intent = new Intent(context, ShareActivity.class);
        // The keys shareMode, shareTitle, shareStr, shareUrl and shareImage must match what the
        // share screen reads; a typo here silently yields a missing extra there.
        intent.putExtra("shareMode", mode);
        intent.putExtra("shareTitle", title);
        intent.putExtra("shareStr", content);
        intent.putExtra("shareUrl", url);
        intent.putExtra("shareImage", image);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra package data, so the call only tests whether the package
            // exists; a missing package throws NameNotFoundException, which is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether there is storage for a photo.
     */
    public static boolean isAvailable(Context context) {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only (MEDIA_MOUNTED_READ_ONLY)
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
