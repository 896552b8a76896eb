/*
 * Stacks a zoomable image view under a crop-border view of the same size and gives both the same
 * inset in pixels, so the frame drawn on top lines up with the area the image view crops.
 * setBitmap loads a file scaled down relative to the screen, and clip hands the cropping to the
 * image view.
 */
package com.velnemex.micromall.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.velnemex.micromall.wannoo.BitmapUtils;
import com.velnemex.micromall.wannoo.ScreenSize;

import java.io.File;

public class ClipImageLayout extends RelativeLayout
{

    private ClipImageView mZoomImageView;
    private ClipBorderView mClipImageView;

    /**
     * Inset in dp, turned into px in the constructor; at a display density of 3, the 18 dp become
     * 54 px.
     */
    private int mHorizontalPadding =18;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mZoomImageView = new ClipImageView(context);
        mClipImageView = new ClipBorderView(context);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added first, so it is drawn beneath the border view added next; both fill the layout.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        // 计算padding的px
        int paddingPx =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        mHorizontalPadding, getResources().getDisplayMetrics());
        // Both children get the same pixel inset, which keeps the drawn frame and the crop area in
        // step.
        mZoomImageView.setBorderWidth(paddingPx);
        mClipImageView.setBorderWidth(paddingPx);
    }

    /**
     * 裁切图片
     */
    public Bitmap clip()
    {
        return mZoomImageView.clip();
    }

    public void setBitmap(String filepath){
        String path = new File(filepath).getPath();
        // Only the outWidth and outHeight of these options are used, as the image's original size.
        BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
        int sWidth = ScreenSize.getWidth();
        int sHeight = ScreenSize.getHeight();
        int maxsc = Math.max(sWidth, sHeight);
        int bWidth = Math.max(options.outWidth, options.outHeight);
        int sc = 1;
        // 图片不小于屏幕时按比例缩小
        if (maxsc <= bWidth) {
            // The ratio uses integer division and truncates. A 4000x3000 image on a 1080x1920
            // screen gives 4000/1920 = 2, so 2000x1500 is requested. If the image's longer side is
            // below the screen's, the test fails and sc stays 1; if they are equal, sc is 1 too.
            sc = Math.max(maxsc, bWidth) / Math.min(maxsc, bWidth);
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filepath, options.outWidth/sc, options.outHeight/sc);
        Log.e("裁剪setBitmap__",options.outWidth+"___"+options.outHeight+"___"+options.outWidth/sc+"___"+options.outHeight/sc);
        mZoomImageView.setImageBitmap(bitmap);




    }

}
