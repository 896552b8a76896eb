/*
 * Sets the title to the kind of the selected page; position % 3 folds the adapter's endless
 * positions onto the three tabTitles entries, so position 7 gives entry 1.
 */
package com.velnemex.activity.index;

import androidx.viewpager.widget.ViewPager;

/* 我的收入: the title names the kind of the page shown */

class IncomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final Index1IncomeActivity activity;

    IncomePageChangeListener(Index1IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleText.setText(Index1IncomeActivity.tabTitles[position % 3]);
    }
}
