/*
 * A click on a history row passes that saved keyword to searchView.search, which runs the search
 * again as if it had been typed.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AdapterView;

/**
 * A past search searches again.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private final SupplySearchActivity activity;

    HistoryItemClickListener(SupplySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchView.search(activity.historyList.get(position));
    }
}
