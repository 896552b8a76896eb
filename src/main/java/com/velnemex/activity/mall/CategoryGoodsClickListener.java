/*
 * Menu handler that switches MallSearchActivity to goods search and then closes the category
 * popup.
 */
package com.velnemex.activity.mall;

import android.view.View;

/**
 * "商品" of the category menu: the search looks for goods (mode 0).
 */
class CategoryGoodsClickListener implements View.OnClickListener {

    private final MallSearchActivity activity;

    CategoryGoodsClickListener(MallSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The mode, the label and the hint are set together so they always match after a pick.
        activity.searchMode = 0;
        activity.categoryText.setText("商品");
        activity.searchInput.setHint("搜索您想要的商品");
        activity.categoryPopup.dismiss();
    }
}
