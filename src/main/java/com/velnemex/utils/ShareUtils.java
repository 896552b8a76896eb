/*
 * Forwards share requests to ActivityLauncher.share through one lazily created instance. The
 * longer overloads drop their panel flag, and the four-argument one passes no link or logo.
 */
package com.velnemex.utils;

import android.content.Context;

import com.velnemex.micromall.wannoo.ActivityLauncher;

/**
 * Opens the share screen, where the user picks the way to share.
 */
public class ShareUtils {

    private static ShareUtils instance;

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    public void share(Context context, String title, String content, String url, String logo) {
        // ActivityLauncher takes the title before the context, so its argument order differs from
        // this method's.
        ActivityLauncher.share(title, context, content, url, logo);
    }

    /**
     * The older callers pass true for "show the share panel", which the share screen always does.
     */
    public void share(Context context, String title, String content, String url, String logo, boolean panel) {
        share(context, title, content, url, logo);
    }

    public void share(Context context, String content, String title, boolean panel) {
        // Content comes before title in this signature, and the call swaps them back into place.
        share(context, title, content, null, null);
    }
}
