/*
 * Records the tapped post's id in forumId and then opens the comment box.
 */
package com.velnemex.activity.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a post opens the comment box for it.
 */
class ForumItemClickListener implements AdapterView.OnItemClickListener {

    private final MineGroupItemsActivity activity;

    ForumItemClickListener(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // forumId is set first so it is already in place when the box opens.
        activity.forumId = activity.items.get(position).getId();
        activity.showCommentBox();
    }
}
