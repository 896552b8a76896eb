/*
 * Turns a tap on the title filter into a new income query: the tab index becomes the condition,
 * and loadIncome runs with isLoadingMore cleared.
 */
package com.velnemex.activity.shop;

import com.velnemex.utils.SearchTitleItem;

/**
 * The title's choices 全部 / 未完成 / 已完成: the income list loads again under that condition.
 */
class IncomeFilterListener implements SearchTitleItem.OnItemListener {

    private final ShopIncomeActivity activity;

    IncomeFilterListener(ShopIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItem(int index) {
        activity.condition = index;
        // Clearing isLoadingMore makes the answer replace the list instead of extending it.
        activity.isLoadingMore = false;
        activity.loadIncome();
    }
}
