/*
 * Maps the row tapped in the type popup to the page's feedbackType, shows that row's label and
 * closes the popup.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * The picked kind of opinion (types 1 to 4) shows in its field and closes the list.
 */
class FeedbackTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final MineAboutFeedbackActivity activity;
    private final ArrayList<String> typeItems;

    FeedbackTypeItemClickListener(MineAboutFeedbackActivity activity, ArrayList<String> typeItems) {
        this.activity = activity;
        this.typeItems = typeItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows count from 0 and types from 1, so row 0 becomes type 1. typeItems must list the
        // labels in type order.
        activity.feedbackType = position + 1;
        activity.typeText.setText(typeItems.get(position));
        activity.typePopup.dismiss();
    }
}
