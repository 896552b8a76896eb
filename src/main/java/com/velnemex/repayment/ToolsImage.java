/*
 * Static helpers load images into ImageViews through two libraries: Picasso for the loader* family
 * and Glide for loaderCircle and loaderCorner. Most entry points return without loading when the
 * URL is empty, which leaves the view's current image in place; the int resource variant has no
 * such check. The Glide overloads each resolve a RequestManager from an activity, fragment or
 * context and pass it to one private method per shape, which applies the shared placeholder, error
 * and transform options. CircleTransform crops Picasso bitmaps to a circle, and deleteBitmapLight
 * removes a file from disk.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class ToolsImage {

    /**
     * RGB_565 stores two bytes per pixel with no alpha, which halves memory against ARGB_8888 but
     * gives up transparency.
     */
    public static void loader(Context context, String image, ImageView view) {
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context)
                    .load(image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(com.velnemex.base.R.drawable.ic_image)
                    .error(com.velnemex.base.R.drawable.ic_image)
                    .into(view);
        }
    }

    public static void loader(Context context, int resource, ImageView view) {
        Picasso.with(context)
                .load(resource)
                .config(Bitmap.Config.RGB_565)
                .placeholder(com.velnemex.base.R.drawable.ic_image)
                .error(com.velnemex.base.R.drawable.ic_image)
                .into(view);
    }

    /**
     * fit() resizes the bitmap to the view's measured bounds, so Picasso defers the load until the
     * view has been laid out.
     */
    public static void loaderFit(Context context, String image, ImageView view) {
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context)
                    .load(image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(com.velnemex.base.R.drawable.ic_image)
                    .error(com.velnemex.base.R.drawable.ic_image)
                    .fit()
                    .into(view);
        }
    }

    /**
     * Differs from loader only in the error drawable, which is the theme image rather than the
     * generic icon.
     */
    public static void loaderTheme(Context context, String image, ImageView view) {
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context)
                    .load(image)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(com.velnemex.base.R.drawable.ic_image)
                    .error(com.velnemex.base.R.drawable.theme)
                    .into(view);
        }
    }

    /**
     * No RGB_565 config is set here, so the circular result keeps its transparent corners; the
     * circular placeholder matches the final shape.
     */
    public static void loaderUser(Context context, String image, ImageView view) {
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context)
                    .load(image)
                    .placeholder(com.velnemex.base.R.drawable.ic_image_circle)
                    .error(com.velnemex.base.R.drawable.ic_image_circle)
                    .transform(new CircleTransform())
                    .into(view);
        }
    }

    /**
     * Deletes only regular files, so a missing path or a directory is left alone, and any
     * exception is logged rather than thrown.
     */
    public static void deleteBitmapLight(String path) {
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("图片", "删除失败", e);
        }
    }

    /**
     * A Picasso transformation that takes the largest centred square from the source and paints it
     * as a filled circle onto a new bitmap of the same side.
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            // These offsets centre the square; for example, a 300x200 source gives size 200, x 50
            // and y 0.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // Picasso expects a transformation to recycle its input when it returns a new bitmap,
            // and createBitmap can hand back the source itself when no crop is needed, so the
            // source is recycled only when a copy was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP repeats edge pixels outside the bitmap, which never shows because the circle
            // lies inside the square.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Centre and radius are both half the side, so a 200 px square gives a circle at
            // (100,100) with radius 100.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso folds this key into its cache key, so circle-transformed loads of one URL
            // share a cached result.
            return "circle";
        }
    }

    private static RequestOptions getGlideCircleOptions() {
        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image_circle)//加载占位符
                .error(com.velnemex.base.R.drawable.wannoo_ic_image_circle)//加载失败占位符
                .transform(new CircleCrop());
    }

    private static RequestOptions getGlideRectangleOptions() {
        // RoundedCorners takes its radius in pixels, so the corners are 8 px on every screen
        // density.
        RoundedCorners roundedCorners = new RoundedCorners(8);
        RequestOptions options = new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_rectangle_grey_back)//加载占位符
                .error(com.velnemex.base.R.drawable.wannoo_rectangle_grey_back)//加载失败占位符
                ;
        return options.transform(roundedCorners);
    }

    public static void loaderCircle(AppCompatActivity activity, String url, ImageView imageView) {
        loaderCircle(Glide.with(activity), url, imageView);
    }

    /**
     * Takes the context from the view itself, then goes through the Context overload.
     */
    public static void loaderCircle(String url, ImageView imageView) {
        loaderCircle(imageView.getContext(), url, imageView);
    }

    public static void loaderCircle(Fragment fragment, String url, ImageView imageView) {
        loaderCircle(Glide.with(fragment), url, imageView);
    }

    /**
     * 圆角矩形
     */
    public static void loaderCorner(Context context, String url, ImageView imageView) {
        loaderRectangleCorner(Glide.with(context), url, imageView);
    }

    public static void loaderCircle(Context context, String url, ImageView imageView) {
        loaderCircle(Glide.with(context), url, imageView);
    }

    /**
     * Every loaderCircle overload ends here, and an empty URL skips the request, so the view keeps
     * its earlier image instead of showing the placeholder.
     */
    private static void loaderCircle(RequestManager manager, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {return;}
        manager.load(url)
                .apply(getGlideCircleOptions())
                .into(imageView);
    }

    private static void loaderRectangleCorner(RequestManager manager, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {return;}
        manager.load(url)
                .apply(getGlideRectangleOptions())
                .into(imageView);
    }
}
