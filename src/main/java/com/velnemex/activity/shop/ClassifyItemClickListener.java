/*
 * Moves the category panel down one level per tap, using activity.classifyLevel as its state.
 */
package com.velnemex.activity.shop;

import android.view.View;
import android.widget.AdapterView;

import com.velnemex.micromall.R;

import java.util.HashMap;

/**
 * A category of the panel: the first two levels open their sub-categories under the panel's
 * title; a third-level one is chosen, and the goods load under it.
 */
class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

    private final ShopAddgoodsProxyActivity activity;

    ClassifyItemClickListener(ShopAddgoodsProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> category = activity.classifyList.get(position);
        // At level 0, the tapped id is kept as categoryIdLevel1 and its name labels classifyText0.
        // The level becomes 1, and that category's children load.
        if (activity.classifyLevel == 0) {
            activity.classifyLevel = 1;
            activity.categoryIdLevel1 = category.get("id");
            activity.categoryNameLevel0 = category.get("name");
            activity.classifyText0.setText(activity.categoryNameLevel0);
            activity.classifyText0.setVisibility(View.VISIBLE);
            activity.loadCategories(activity.categoryIdLevel1);
        } else if (activity.classifyLevel == 1) {
            activity.classifyLevel = 2;
            activity.categoryIdLevel2 = category.get("id");
            activity.categoryNameLevel1 = category.get("name");
            activity.classifyText1.setText(activity.categoryNameLevel1);
            activity.classifyText1.setVisibility(View.VISIBLE);
            activity.loadCategories(activity.categoryIdLevel2);
        } else {
            activity.categoryIdLevel3 = category.get("id");
            activity.btnClassify(activity.findViewById(R.id.shop_addgoods_proxy_classify_btn_sure));
        }
    }
}
