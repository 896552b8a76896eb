/*
 * Closes the search screen when run, as the step that follows the search bar's slide-out.
 */
package com.velnemex.activity.mall;

/**
 * Once the search bar has slid away, the screen closes.
 */
class FinishAfterCollapseTask implements Runnable {

    private final MallSearchActivity activity;

    FinishAfterCollapseTask(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
