/*
 * Turns the tapped sort tab's zero-based position into activity.order, then reloads the list from
 * scratch. For example, position 0 becomes order 1 and position 3 becomes order 4.
 */
package com.velnemex.activity.shop;

import com.velnemex.utils.Sort;

/**
 * 最新, 佣金, 销量, 收藏: the goods load again in that order (1 to 4).
 */
class CommoditySortListener implements Sort.OnSortListener {

    private final ShopCommodityActivity activity;

    CommoditySortListener(ShopCommodityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSort(int position, int direction) {
        activity.order = position + 1;
        activity.isLoadingMore = false;
        activity.loadCommodities();
    }
}
