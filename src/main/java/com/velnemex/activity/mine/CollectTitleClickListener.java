/*
 * Remembers which list is shown, starting at 0, so a tap on the current one is ignored and only a
 * real change flips the layouts.
 */
package com.velnemex.activity.mine;

import com.velnemex.utils.SearchTitleItem;

/**
 * The title's "shops" and "goods": turns to the other list, the goods loading the first time.
 */
class CollectTitleClickListener implements SearchTitleItem.OnItemListener {

    private final MineCollectActivity activity;
    private int shown;

    CollectTitleClickListener(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItem(int index) {
        if (index == shown) {
            return;
        }
        shown = index;
        activity.flipLayouts();
        // Goods are fetched lazily and are fetched again on each switch until a load succeeds.
        if (index == 1 && !activity.loaded) {
            activity.loadCollect1();
        }
    }
}
