package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Replacement for the pickerview library's TimePickerView (not served): a dialog of year, month
 * and (for YEAR_MONTH_DAY) day wheels that reports the chosen date. Divider colour, line spacing
 * and text size are looks only.
 */
public class TimePickerView {
    public enum Type { YEAR_MONTH_DAY, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(row, 1900, 2100, date.get(Calendar.YEAR), builder.labels[0]);
        final NumberPicker month = wheel(row, 1, 12, date.get(Calendar.MONTH) + 1, builder.labels[1]);
        final NumberPicker day = builder.type == Type.YEAR_MONTH ? null
                : wheel(row, 1, 31, date.get(Calendar.DAY_OF_MONTH), builder.labels[2]);
        new AlertDialog.Builder(context).setView(row).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year.getValue(), month.getValue() - 1, 1);
                    // The day wheel always runs to 31, so a day past the month's end is clamped on
                    // confirm: 31 with month 2 of 2023 gives the 28th. The library instead shrinks
                    // the day wheel as month and year change.
                    if (day != null) c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    builder.listener.onTimeSelect(c.getTime(), null);
                }).show();
    }

    private static NumberPicker wheel(LinearLayout row, int min, int max, int value, String label) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        TextView text = new TextView(row.getContext());
        text.setText(label);
        row.addView(text);
        return picker;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
