/*
 * Draws the crop overlay: four shaded rectangles around a centred square, then a white outline on
 * the square. The padding must match the one set on ClipZoomImageView so that the outline marks
 * the area clip() cuts.
 */
package com.velnemex.all.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The square crop frame over the picture, the outside shaded.
 */
public class ClipImageBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHorizontalPadding;

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int size = w - 2 * mHorizontalPadding;
        // The square's side is the width minus both paddings, and the square is centred
        // vertically: width 1080, padding 40 and height 1920 give side 1000 and top 460.
        int top = (h - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + size, w, h, paint);
        canvas.drawRect(0, top, mHorizontalPadding, top + size, paint);
        canvas.drawRect(w - mHorizontalPadding, top, w, top + size, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xffffffff);
        canvas.drawRect(mHorizontalPadding, top, w - mHorizontalPadding, top + size, paint);
    }
}
