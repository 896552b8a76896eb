/*
 * Another name for NetworkUtil.isNetworkAvailable, with the same result.
 */
package com.velnemex.utils;

import android.content.Context;

public class ToolsNetwork {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
