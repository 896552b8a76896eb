/*
 * Checks the post's praise flag locally, so a post already praised only gets a toast. Otherwise
 * the page is asked to praise it, and PraiseCallback sets the flag once the server agrees.
 */
package com.velnemex.activity.mine;

import com.velnemex.adapter.GroupItemsAdapter;
import com.velnemex.info.MyinfoGroupItems;
import com.velnemex.utils.ToastUtils2;

/**
 * A tap on a post's praises praises it, once.
 */
class ForumPraiseListener implements GroupItemsAdapter.OnPraiseListener {

    private final MineGroupItemsActivity activity;

    ForumPraiseListener(MineGroupItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraise(int position) {
        MyinfoGroupItems item = activity.items.get(position);
        if (item.getisPraise()) {
            ToastUtils2.show(activity, "您已经赞过了");
        } else {
            activity.addPraise(item.getId(), position);
        }
    }
}
