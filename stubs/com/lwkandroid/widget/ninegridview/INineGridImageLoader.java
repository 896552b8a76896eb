package com.lwkandroid.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

/** Replacement for NineGridView's image loader (not served): the app loads each cell's image. */
public interface INineGridImageLoader {
    void displayNineGridImage(Context context, String url, ImageView imageView);

    void displayNineGridImage(Context context, String url, ImageView imageView, int width, int height);
}
