/*
 * A click on a result passes the goods item at that position in goodsList to
 * GoodsItemClickListener.open.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AdapterView;

/**
 * A found goods opens its page.
 */
class SearchGridItemClickListener implements AdapterView.OnItemClickListener {

    private final SupplySearchActivity activity;

    SearchGridItemClickListener(SupplySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodsItemClickListener.open(activity, activity.goodsList.get(position));
    }
}
