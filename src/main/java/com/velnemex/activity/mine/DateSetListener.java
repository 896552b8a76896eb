/*
 * Writes the picked date both to the key-to-value map and to the field view chosen by
 * currentTimeIndex, so the map and the screen agree.
 */
package com.velnemex.activity.mine;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * The picked date ("yyyy-MM-dd") becomes the value of the tapped date field.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final MineApproveEntityActivity activity;

    DateSetListener(MineApproveEntityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month counts from 0, hence +1: month 0 and day 5 give "-01-05". Locale.US
        // keeps the digits ASCII.
        String day = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        activity.timeValues.put(activity.timeKeys[activity.currentTimeIndex], day);
        activity.timeViews.get(activity.currentTimeIndex).setText(day);
    }
}
