/*
 * Removes the long-pressed picture from backgroundPaths and copies the remaining paths into
 * backgroundUrls. It then refreshes the grid's adapter and has the activity update its background
 * state.
 */
package com.velnemex.activity.shop;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press takes a background picture away; the others are then sent by their addresses, so
 * that saving (the title's button) keeps just them.
 */
class BackgroundItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final ShopFitmentActivity activity;

    BackgroundItemLongClickListener(ShopFitmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.backgroundPaths.remove(position);
        activity.backgroundUrls.clear();
        activity.backgroundUrls.addAll(activity.backgroundPaths);
        activity.backgroundAdapter.notifyDataSetChanged();
        activity.updateBackgroundState();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
