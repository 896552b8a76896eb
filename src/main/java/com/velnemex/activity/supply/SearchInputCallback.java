/*
 * Handles a search from the box on SupplySearchActivity.
 */
package com.velnemex.activity.supply;

import android.text.TextUtils;
import android.view.View;

import com.velnemex.utils.SupplyClassifySearch;

/**
 * A search of the box: a keyword searches the goods; an empty one shows the search history again.
 */
class SearchInputCallback implements SupplyClassifySearch.OnSearchListener {

    private final SupplySearchActivity activity;

    SearchInputCallback(SupplySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String k) {
        // An empty keyword hides resultGridView and shows resultListView. The previous keyword is
        // kept and no request is sent.
        if (TextUtils.isEmpty(k)) {
            activity.resultGridView.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
        } else {
            // The keyword is stored before onSearch, so SearchGridScrollListener pages through
            // this search.
            activity.keyword = k;
            activity.onSearch(k);
        }
    }
}
