/*
 * Lets a title in the "all" grid select a category. It shares the static show method with the left
 * list's click listener, so both paths do the same selection and load.
 */
package com.velnemex.activity.supply;

import com.velnemex.adapter.ClassifyGridListAdapter;

/**
 * A category of the "all" list (its title) shows its goods, as the left list does.
 */
class ClassifyItemCallback implements ClassifyGridListAdapter.Callback {

    private final SupplyClassifyActivity activity;

    ClassifyItemCallback(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategory(int position) {
        show(activity, position);
    }

    /** Selects the category of that place in the left list and loads its goods. */
    static void show(SupplyClassifyActivity activity, int position) {
        // The position must be valid for classifyList, or get throws.
        int cid = activity.classifyList.get(position).getCid();
        activity.classifyAdapter.setSelectedPosition(position);
        activity.loadGoodsList(cid);
        // selectedId is saved so that GoodsGridScrollListener loads later pages of this same
        // category.
        activity.selectedId = cid;
    }
}
