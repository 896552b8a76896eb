/*
 * Builds the image folder path from Info.PATH_SAVE; PATH and path hold the same string.
 */
package com.velnemex.utils;

import com.velnemex.info.Info;

/**
 * Folders the app saves files in.
 */
public class AppStorage {

    public static class ImageDirectory {
        public static final String PATH = Info.PATH_SAVE + "image/";
        public static final String path = PATH;
    }
}
