/*
 * Hands the tapped search result to GoodsItemClickListener.open, looking it up in the activity's
 * searchResults by the row's position.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AdapterView;

/**
 * A found goods opens its page.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    private final SupplyClassifyActivity activity;

    SearchItemClickListener(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes searchResults directly, so that list must stay in the order the
        // search adapter shows it.
        GoodsItemClickListener.open(activity, activity.searchResults.get(position));
    }
}
