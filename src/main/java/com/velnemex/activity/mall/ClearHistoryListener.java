/*
 * Click handler that asks for confirmation before wiping the search history of MallSearchActivity.
 */
package com.velnemex.activity.mall;

import android.view.View;

import com.velnemex.utils.ConfirmDialog;

/**
 * "Clear the history", once confirmed, deletes the search history.
 */
class ClearHistoryListener implements View.OnClickListener {

    private final MallSearchActivity activity;

    ClearHistoryListener(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept on the activity so the positive button's lambda can dismiss it.
        activity.messageDialog = new ConfirmDialog(activity);
        activity.messageDialog.setMessage("确定清空搜索记录？");
        activity.messageDialog.setNegativeButton("取消", null);
        activity.messageDialog.setPositiveButton("清空", view -> {
            activity.messageDialog.dismiss();
            // A null where clause deletes every row of searchHistory, and loadHistory with an
            // empty string then redraws the list.
            activity.database.delete("searchHistory", null, null);
            activity.loadHistory("");
        });
        activity.messageDialog.show();
    }
}
