/*
 * Retry listener for the income screen's loading view: isLoadingMore is cleared before loadIncome,
 * so the retry counts as a first page and replaces the list.
 */
package com.velnemex.activity.shop;

import android.view.View;

/**
 * A tap on the loading view after a failure loads the income list again.
 */
class IncomeReloadListener implements View.OnClickListener {

    private final ShopIncomeActivity activity;

    IncomeReloadListener(ShopIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isLoadingMore = false;
        activity.loadIncome();
    }
}
