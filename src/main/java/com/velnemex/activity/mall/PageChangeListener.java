/*
 * Sets the screen title when the pager settles on a page: 0 names the goods, and any other
 * position names the details.
 */
package com.velnemex.activity.mall;

import androidx.viewpager.widget.ViewPager;

/**
 * The title names the page that shows: the goods, or its details.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MallComActivity activity;

    PageChangeListener(MallComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleText.setText(position == 0 ? "商品" : "商品详情");
    }
}
