/*
 * Performs page switches on its looper's thread, where view work has to happen.
 */
package com.ralrifen.pay.act.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * The screen's UI queue: a message switches to the page on the screen whose id is its what.
 */
class UiHandler extends Handler {
    private final BaseActViewActivity activity;

    UiHandler(BaseActViewActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        View page = activity.findViewById(msg.what);
        // findViewById gives null for an unknown id. Such messages, and messages naming the
        // current page, are therefore ignored.
        if (page instanceof PayPanel && page != activity.panel) {
            activity.switchPanel(activity.panel, (PayPanel) page);
        }
    }
}
