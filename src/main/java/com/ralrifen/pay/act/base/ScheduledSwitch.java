/*
 * Links TaskScheduler to the page switcher. run is called on the timer thread, and
 * sendEmptyMessage moves the switch onto UiHandler's looper.
 */
package com.ralrifen.pay.act.base;

import com.ralrifen.pay.util.TaskScheduler;

/**
 * A scheduled page switch: hands its flag, the id of the page to show, to the screen's UI queue.
 */
class ScheduledSwitch implements TaskScheduler.Task {
    private final BaseActViewActivity activity;

    ScheduledSwitch(BaseActViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(int flag) {
        activity.uiHandler.sendEmptyMessage(flag);
    }
}
