package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Replacement for the Banner 1.x image loader (not served): the app loads each page's image. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
