/*
 * Menu handler that switches MallSearchActivity to store search and then closes the category
 * popup.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * "店铺" of the category menu: the search looks for stores (mode 1).
 */
class CategoryStoreClickListener implements View.OnClickListener {

    private final MallSearchActivity activity;

    CategoryStoreClickListener(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode, the label and the hint are set together so they always match after a pick.
        activity.searchMode = 1;
        activity.categoryText.setText("店铺");
        activity.searchInput.setHint("搜索店铺");
        activity.categoryPopup.dismiss();
    }
}
