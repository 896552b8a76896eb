package com.lwkandroid.widget.ninegridview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Replacement for NineGridView's cell (not served): the image and, in edit mode, a delete mark in its corner. */
public class NineGirdImageContainer extends FrameLayout {
    final ImageView imageView;
    final TextView deleteView;

    public NineGirdImageContainer(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, -1, -1);
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setBackgroundColor(0x99000000);
        addView(deleteView, new LayoutParams(0, 0, Gravity.TOP | Gravity.END));
    }
}
