/*
 * Stacks a zoomable image view under a crop-border view, both filling the layout, and gives them
 * the same horizontal padding so the border frame and the crop region line up. Callers load a
 * picture with one of the setBitmap overloads and later call clip, which passes the work to the
 * zoom view. The one-argument overload decodes at once, with a sample size chosen from the
 * screen's long side. The two-argument overload loads through Picasso on a new thread and hands
 * the bitmap to the zoom view on the UI thread.
 */
package com.velnemex.all.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.velnemex.all.wannoo.FileSizeUtil;
import com.velnemex.all.wannoo.ToolsSize;

import java.io.File;
import java.io.IOException;

/**
 * 可缩放和拖动的图片裁剪控件
 *
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 这里测试，直接写死了大小，真正使用过程中，可以提取为自定义属性
     */
    private int mHorizontalPadding = 18;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(mZoomImageView, lp);
        // The border view is added second so that it draws on top of the image.
        this.addView(mClipImageView, lp);

        // The 18 dp padding is converted to pixels and truncated; at density 3.0 that gives 54 px.
        int padding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        mHorizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(padding);
        mClipImageView.setHorizontalPadding(padding);
    }

    /**
     * 裁切图片
     *
     * @return
     */
    public Bitmap clip() {
        // The result comes from the zoom view alone, which was given the same padding as the
        // border.
        return mZoomImageView.clip();
    }

    public void setBitmap(final String url) {
        int sample_size = 1;
        File file = new File (url);
        BitmapFactory.Options bitmapOptions = FileSizeUtil.getBitmapOptions(file.getPath());
        int height = Math.max(ToolsSize.getScreenWidth(), ToolsSize.getScreenHeight());
        int width = Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);
        // Compares the screen's long side with the image's long side. For example, a 1920 screen
        // and a 4000x3000 image give (int)(4000/1920.0) = 2, so the image is decoded at 2000x1500.
        // An image whose long side is 1920 or less keeps sample size 1.
        if (height > width) {
            sample_size = 1;
        } else {
            sample_size = (int) (Math.max(height, width) / (double) Math.min(height, width));
        }
        Bitmap bitmap = FileSizeUtil.compressBitmap(url, bitmapOptions.outWidth / sample_size, bitmapOptions.outHeight / sample_size);
        Log.e("裁剪setBitmap__", bitmapOptions.outWidth + "___" + bitmapOptions.outHeight + "___" + bitmapOptions.outWidth / sample_size + "___" + bitmapOptions.outHeight / sample_size);
        mZoomImageView.setImageBitmap(bitmap);
    }

    public void setBitmap(final Context context, final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Picasso's get blocks, which is why it runs on a separate thread; the bitmap
                    // must then be set on the UI thread.
                    final Bitmap bitmap = Picasso.with(context).load(new File(url)).get();
                    Log.e("Bitmap成功", "成功" + bitmap.getHeight() + "___" + bitmap.getWidth());
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mZoomImageView.setImageBitmap(bitmap);
                            Log.e("设置Bitmap成功", "设置" + bitmap.getHeight() + "___" + bitmap.getWidth());
                        }
                    });
                } catch (IOException e) {
                    // On a load failure the error is only logged, and the zoom view keeps whatever
                    // it showed before.
                    e.printStackTrace();
                    Log.e("Bitmap失败", "失败", e);
                }
            }
        }).start();
    }
}
