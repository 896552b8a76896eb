/*
 * Loads a URL into an ImageView with ToolsImage's default options.
 */
package com.velnemex.utils;

import android.widget.ImageView;

public class ImageUtil {

    public static void loadImage(String url, ImageView image) {
        ToolsImage.setImage(url, image);
    }
}
