package com.velnemex.activity.supply;

import android.text.TextUtils;
import android.view.View;

import com.velnemex.utils.SupplyClassifySearch;

/**
 * A search of the box: a keyword shows the found goods in place of the categories; an empty one
 * shows the categories again.
 */
class SearchCallback implements SupplyClassifySearch.OnSearchListener {

    private final SupplyClassifyActivity activity;

    SearchCallback(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    /**
     * The keyword is saved and selectedCategory is reset before the views switch. An empty or null
     * keyword shows the categories again and sends no request.
     */
    @Override
    public void onSearch(String k) {
        activity.currentKeyword = k;
        activity.selectedCategory = null;
        boolean searching = !TextUtils.isEmpty(k);
        activity.searchGridView.setVisibility(searching ? View.VISIBLE : View.GONE);
        activity.classifyLayout.setVisibility(searching ? View.GONE : View.VISIBLE);
        if (searching) {
            activity.searchByKeyword(k);
        }
    }
}
