/*
 * Copies the long-pressed record's number to the clipboard through ClipboardUtils, passing the
 * message to show once copied.
 */
package com.velnemex.activity.index;

import android.view.View;
import android.widget.AdapterView;

import com.velnemex.micromall.wannoo.ClipboardUtils;

/* 收款记录: a long press copies the record's order number */

class GatheringItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Index1IncomeGatheringActivity activity;

    GatheringItemLongClickListener(Index1IncomeGatheringActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.list, the same list GatheringRecordCallback gives the adapter.
        ClipboardUtils.copyToClipboard(activity, activity.list.get(position).getNumber(), "订单号已复制");
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
