/*
 * Hides the soft keyboard by asking the input method service to close it for the window of the
 * activity's focused view; when no view has focus it does nothing.
 */
package com.velnemex.base.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ToolsKeyboard {

    private final Activity activity;

    public ToolsKeyboard(Activity activity) {
        this.activity = activity;
    }

    public void hideKeyboard() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
