package com.wsm.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** Replacement for this library's SwipeMenuItem (not served): one button of a row's menu. */
public class SwipeMenuItem {
    private final Context context;
    private int background, width, titleSize = 14, titleColor = 0xff000000;
    private String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int sp) {
        titleSize = sp;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    int getWidth() {
        return width;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        view.setTextColor(titleColor);
        if (background != 0) view.setBackgroundResource(background);
        return view;
    }
}
