/*
 * Reads which type and state radio buttons are checked, stores their positions in the activity's
 * id arrays as type and status, dismisses the filter popup and reloads the records.
 */
package com.velnemex.activity.index;

import android.view.View;

/* 我的提现: 确定 takes the checked type and state and loads page 1 with them */

class DepositFilterConfirmListener implements View.OnClickListener {
    final Index1IncomeDepositActivity activity;

    DepositFilterConfirmListener(Index1IncomeDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing checked, or an id not in typeIds, indexOf gives -1 and Math.max turns it
        // into 0, the first choice.
        activity.type = Math.max(0, indexOf(activity.typeIds, activity.typeGroup.getCheckedRadioButtonId()));
        activity.status = Math.max(0, indexOf(activity.statusIds, activity.statusGroup.getCheckedRadioButtonId()));
        activity.filterPopup.dismiss();
        activity.loadRecords();
    }

    /**
     * Plain linear search, also used by GatheringFilterConfirmListener; the first match wins.
     */
    static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
