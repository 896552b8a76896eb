/*
 * Shows the picture fitted in the view; clip() cuts the same centred square that the border view
 * outlines, given the same padding.
 */
package com.velnemex.all.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * The picture under the crop frame, fitted to the view; clip() cuts out the square inside the
 * frame.
 */
public class ClipZoomImageView extends ImageView {

    private int mHorizontalPadding;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the whole view captures the picture at its on-screen scale, so the cut matches
        // what the user sees. The view must be laid out first.
        draw(new Canvas(bitmap));
        int size = getWidth() - 2 * mHorizontalPadding;
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - size) / 2, size, size);
    }
}
