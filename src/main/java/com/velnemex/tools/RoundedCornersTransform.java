/*
 * Crops the input to the requested size and paints it through a bitmap shader onto a fresh pool
 * bitmap as a rounded rectangle. It then paints square patches back over each corner that should
 * stay sharp. The corner flags default to false, so unless setNeedCorner is called every corner is
 * squared off again and the picture shows no rounding. The disk cache key includes the radius and
 * all four flags, so pictures made with different settings are cached separately.
 */
package com.velnemex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds only the chosen corners of a centre-cropped picture.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final float radius;
    /**
     * false means the corner is drawn square. All four start false.
     */
    private boolean leftTop, rightTop, leftBottom, rightBottom;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the source exactly outWidth by outHeight, so the shader maps it
        // pixel for pixel from the origin onto the output.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // square off the corners that stay sharp
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Example: with radius 20 and outWidth 200, the patch spans x 180 to 200 and y 0 to 20.
        // That covers the top-right arc, and because it uses the same shader it shows the
        // picture's own pixels there.
        if (!rightTop) canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
        if (!leftBottom) canvas.drawRect(0, outHeight - radius, radius, outHeight, paint);
        if (!rightBottom) canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Example: radius 12 with only leftTop and rightBottom rounded gives the text
        // RoundedCornersTransform12.0truefalsefalsetrue.
        messageDigest.update(("RoundedCornersTransform" + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes());
    }
}
