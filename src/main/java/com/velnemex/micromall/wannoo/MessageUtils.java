/*
 * Shows a toast by forwarding the message to ToolsToast.showToast.
 */
package com.velnemex.micromall.wannoo;

import com.velnemex.base.tools.ToolsToast;

public class MessageUtils {

    public static void show(String msg) {
        ToolsToast.showToast(msg);
    }
}
