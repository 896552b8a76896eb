/*
 * Runnable that works on MallSearchActivity's searchInput and inputMethodManager, which must both
 * be set before it runs.
 */
package com.velnemex.activity.mall;

/**
 * Once the search bar has slid in, the keyboard opens on the input.
 */
class ShowKeyboardTask implements Runnable {

    private final MallSearchActivity activity;

    ShowKeyboardTask(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The input takes focus first, so the soft keyboard is shown for the view that holds
        // focus.
        activity.searchInput.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.searchInput, 0);
    }
}
