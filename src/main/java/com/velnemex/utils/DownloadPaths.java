/*
 * Exposes Info.PATH_SAVE under this class's name.
 */
package com.velnemex.utils;

import com.velnemex.info.Info;

public class DownloadPaths {

    /**
     * Where saved pictures go.
     */
    public static final String SAVE_DIR = Info.PATH_SAVE;
}
