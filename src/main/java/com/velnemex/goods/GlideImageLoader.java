/*
 * Banner image loader that stretches each image to fill its view and passes the path, which must
 * be a String, to ToolsImage.loader.
 */
package com.velnemex.goods;

import android.content.Context;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ToolsImage.loader((String) path, imageView);

    }
}
