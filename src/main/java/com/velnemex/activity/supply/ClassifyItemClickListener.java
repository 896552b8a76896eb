/*
 * A click on the left list goes to ClassifyItemCallback.show, so it selects and loads exactly as a
 * grid title does.
 */
package com.velnemex.activity.supply;

import android.view.View;
import android.widget.AdapterView;

/**
 * A category of the left list shows its goods.
 */
class ClassifyItemClickListener implements AdapterView.OnItemClickListener {

    private final SupplyClassifyActivity activity;

    ClassifyItemClickListener(SupplyClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassifyItemCallback.show(activity, position);
    }
}
