/*
 * TextWatcher on the search box of MallSearchActivity; all of its work happens in
 * afterTextChanged.
 */
package com.velnemex.activity.mall;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing shows the clear button and turns "取消" into "搜索"; the history narrows to the words that
 * hold the input.
 */
class ClearButtonWatcher implements TextWatcher {

    private final MallSearchActivity activity;
    private final View deleteButton;

    ClearButtonWatcher(MallSearchActivity activity, View deleteButton) {
        this.activity = activity;
        this.deleteButton = deleteButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The input is trimmed, so spaces alone count as empty: the clear button hides, the button
        // reads 取消, and loadHistory receives an empty string.
        String input = s.toString().trim();
        deleteButton.setVisibility(input.isEmpty() ? View.GONE : View.VISIBLE);
        activity.searchButton.setText(input.isEmpty() ? "取消" : "搜索");
        // This runs on every edit, so the history list follows each keystroke.
        activity.loadHistory(input);
    }
}
