/*
 * Runs a search with the trimmed input when the keyboard's search action or an Enter key event
 * arrives.
 */
package com.velnemex.activity.mall;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the input.
 */
class SearchActionListener implements TextView.OnEditorActionListener {

    private final MallSearchActivity activity;

    SearchActionListener(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain keyboard actions, so it is checked before its key code is read.
        // Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            activity.submitSearch(v.getText().toString().trim());
            return true;
        }
        return false;
    }
}
