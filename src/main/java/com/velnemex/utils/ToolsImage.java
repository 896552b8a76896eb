/*
 * Starts ImageLoader displays with ImageOptions. saveView hands off to
 * com.velnemex.tools.ToolsImage, a different class with the same simple name.
 */
package com.velnemex.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageLoader shortcuts with the options of ImageOptions.
 */
public class ToolsImage {

    public static void setImage(String url, ImageView image) {
        ImageLoader.getInstance().displayImage(url, image, ImageOptions.getOptions());
    }

    /**
     * Corners rounded by radius pixels.
     */
    public static void setImage(String url, ImageView image, int radius) {
        ImageLoader.getInstance().displayImage(url, image, ImageOptions.getOptions(radius));
    }

    /**
     * A user's picture, drawn round.
     */
    public static void setImageUserRound(String url, ImageView image) {
        // A radius of 1000 px is more than half the size of a typical avatar view, so the corners
        // meet and the picture looks round.
        ImageLoader.getInstance().displayImage(url, image, ImageOptions.getRoundOptions(1000));
    }

    public static boolean saveView(Context context, View view) {
        return com.velnemex.tools.ToolsImage.saveView(context, view);
    }
}
