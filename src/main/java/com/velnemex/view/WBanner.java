package com.velnemex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import java.util.List;

/**
 * The app's banner: a Banner that takes its images and starts playing in one call.
 */
public class WBanner extends Banner {

    public WBanner(Context context) {
        super(context);
    }

    public WBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagesAndStart(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }
}
