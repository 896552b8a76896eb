/*
 * Remembers the praised post's position. Once the server accepts, it marks that item praised and
 * hands the list to the adapter again so the row redraws.
 */
package com.velnemex.activity.mine;

import com.velnemex.activity.AnswerCallback;
import com.velnemex.info.MyinfoNodata;

/**
 * Answer of team/addPraise: the post shows as praised.
 */
class PraiseCallback extends AnswerCallback<MineGroupItemsActivity, MyinfoNodata> {

    private final int position;

    PraiseCallback(MineGroupItemsActivity activity, int position) {
        super(activity, MyinfoNodata.class, "点赞__", "网络异常!请检查后重试");
        this.position = position;
    }

    @Override
    protected void onOk(MyinfoNodata info) {
        activity.items.get(position).setisPraise(1);
        activity.adapter.setItems(activity.items);
    }
}
