/*
 * Resolves a picked picture to a filesystem path. Every overload ends in getPathFromUri; the
 * Intent forms first take the Intent's data Uri.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picture picked from the gallery (an Intent's data) or taken by the camera
 * (a Uri).
 */
public class ImageUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            // When the resolver returns no cursor, the Uri's own path is returned instead.
            return uri.getPath();
        }
        try {
            // An empty result gives null. The cursor is closed on every path, including when
            // getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getPathFromIntent(Context context, Intent data) {
        // A null Intent, or one without data, reaches the null-Uri check and yields null.
        return data == null ? null : getPathFromUri(context, data.getData());
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getPath(Context context, Intent data) {
        return getPathFromIntent(context, data);
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getImagePath(Context context, Intent data) {
        return getPathFromIntent(context, data);
    }
}
