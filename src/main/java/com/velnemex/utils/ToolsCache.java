/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively with java.io.File.
 */
package com.velnemex.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache folders.
 */
public class ToolsCache {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        // The external cache can be absent, and then only the internal size counts.
        if (external != null) {
            size += getFolderSize(external);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The directories themselves are kept and only their contents go; a null external
        // directory is skipped inside deleteDir.
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals.
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // It divides until the value is under 1024 or the unit is GB: 1536 gives 1.50KB, while
        // 2048 GB stays 2048.00GB. Locale.US keeps the decimal point a dot.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(java.util.Locale.US, "%.2f%s", size, units[i]);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A directory is emptied first because File.delete fails on a non-empty one;
                    // failed deletes are not reported.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }
}
