package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velnemex.goods.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.List;

/**
 * The app's banner: a Banner that loads its images with the app's image loader unless another is
 * set, and takes its images and starts playing in one call.
 */
public class WBanner extends Banner {

    public WBanner(Context context) {
        this(context, null);
    }

    public WBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new GlideImageLoader());
    }

    public void setImagesAndStart(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }
}
