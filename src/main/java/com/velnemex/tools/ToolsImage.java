/*
 * Loads remote images into ImageViews and view backgrounds through Glide, and saves a rendered
 * view as a PNG file. Public overloads take a Context, activity, fragment or the target view, turn
 * it into a Glide RequestManager, and pass it to private helpers that skip empty URLs and apply a
 * RequestOptions set. Each set chooses the placeholder, the error drawable and the shape: plain,
 * circle or rounded corners. loaderFit and loaderTheme forward to a class of the same name in
 * another package. The nested CircleTransform gives Picasso a circular crop that is separate from
 * the Glide paths.
 */
package com.velnemex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Transformation;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.info.Info;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

//@Description  图片加载的工具类
public class ToolsImage {

    public static void loader(Context context, String _url, ImageView _v) {
        loader(Glide.with(context), _url, _v);
    }

    /**
     * There is no empty-URL check and no placeholder: the background changes only when the
     * drawable arrives, and since nothing here handles a failed load, the old background stays.
     */
    public static void loaderBackground(Context context, String _url, View view) {
        Glide.with(context).load(_url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }
    /**
     * Uses the view's own context, so the request follows that context's lifecycle.
     */
    public static void loader( String _url, ImageView _v) {
        loader( _v.getContext(), _url, _v);
    }

    /**
     * The overloads differ only in what Glide.with receives, which sets the lifecycle the request
     * follows; a fragment's request, for example, stops with that fragment.
     */
    public static void loader(AppCompatActivity _context, String _url, ImageView _v) {
        loader(Glide.with(_context), _url, _v);
    }

    public static void loader(Fragment _fragment, String _url, ImageView _v) {
        loader(Glide.with(_fragment), _url, _v);
    }

    public static void loaderUser(Context context, String _url, ImageView headImage) {
        // A null or empty URL returns before Glide is called, leaving whatever image the view
        // already shows.
        if (TextUtils.isEmpty(_url)) {
            return;
        }
        // The placeholder and error drawables come from two different resource packages, and
        // CircleCrop masks the loaded image to a circle.
        Glide.with(context).load(_url).apply(new RequestOptions()
                .placeholder(com.example.kotilnbase.R.drawable.wannoo_ic_image_circle)
                .error(com.velnemex.micromall.R.drawable.wannoo_ic_image_user)
                .transform(new CircleCrop())).into(headImage);

    }

    public static void loaderCircle(AppCompatActivity _context, String _url, ImageView _v) {
        loaderCircle(Glide.with(_context), _url, _v);
    }
    public static void loaderCircle(String _url, ImageView _v) {
        loaderCircle(_v.getContext(), _url, _v);
    }

    public static void loaderCircle(Fragment _fragment, String _url, ImageView _v) {
        loaderCircle(Glide.with(_fragment), _url, _v);
    }

    public static void loaderCircle(Context context, String _url, ImageView _v) {
        loaderCircle(Glide.with(context), _url, _v);
    }

    /**
     * Shared path for the plain loaders: empty URLs are ignored, and otherwise a fresh options set
     * is applied on each call.
     */
    private static void loader(RequestManager pGlide, String pUrl, ImageView pView) {
        if (TextUtils.isEmpty(pUrl)) {
            return;
        }

        pGlide.load(pUrl)
                .apply(getGlideOptions())
                .into(pView);
    }

    private static RequestOptions getGlideOptions() {
        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image) //加载成功之前占位图
                .error(com.velnemex.base.R.drawable.wannoo_ic_image); //加载错误之后的错误图
    }
    private static void loaderCircle(RequestManager pGlide, String pUrl, ImageView pView) {
        if (TextUtils.isEmpty(pUrl)) {
            return;
        }

        pGlide.load(pUrl)
                .apply(getGlideCircleOptions())
                .into(pView);
    }

    /**
     * CircleCrop keeps the centered square and masks it to a circle, so a 300x200 image becomes a
     * circle 200 pixels across.
     */
    private static RequestOptions getGlideCircleOptions() {
        return new RequestOptions()
                .placeholder(com.example.kotilnbase.R.drawable.wannoo_ic_image_circle) //加载成功之前占位图
                .error(com.example.kotilnbase.R.drawable.wannoo_ic_image_circle) //加载错误之后的错误图
                .transform(new CircleCrop());
    }

    public static void loader(Context context, String _url, ImageView _v, int id) {
        loader(Glide.with(context), _url, _v, id);
    }

    private static void loader(RequestManager pGlide, String pUrl, ImageView pView, int id) {
        if (TextUtils.isEmpty(pUrl)) {
            return;
        }

        pGlide.load(pUrl)
                .apply(getGlideOptions(id))
                .into(pView);
    }

    /**
     * A zero id falls back to the default drawable, so loader(context, url, view, 0) behaves like
     * the three-argument loader; any other id replaces only the error drawable and leaves the
     * default placeholder.
     */
    private static RequestOptions getGlideOptions(int id) {

        int errorId = id != 0 ? id : com.velnemex.base.R.drawable.wannoo_ic_image;

        return new RequestOptions()
                .placeholder(com.velnemex.base.R.drawable.wannoo_ic_image) //加载成功之前占位图
                .error(errorId); //加载错误之后的错误图
    }

    /**
     * id goes to RoundedCorners as the corner radius in pixels, not as a drawable resource; 16,
     * for example, rounds every corner with a 16-pixel radius.
     */
    public static void loaderRadius(Context context, String _url, ImageView _v, int id) {
        if (TextUtils.isEmpty(_url)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(com.example.kotilnbase.R.drawable.wannoo_ic_image_circle) //加载成功之前占位图
                .error(com.example.kotilnbase.R.drawable.wannoo_ic_image_circle) //加载错误之后的错误图
                .transform(new RoundedCorners(id));
        Glide.with(context).load(_url).apply(options).into(_v);
    }

    //矩形加圆角
    public static void loaderRectangle(Context context, String _url, ImageView _v) {
        loaderRectangleCorner(Glide.with(context), _url, _v);
    }

    private static void loaderRectangleCorner(RequestManager pGlide, String pUrl, ImageView pView) {
        if (TextUtils.isEmpty(pUrl)) {
            return;
        }

        pGlide.load(pUrl).apply(getGlideRectangleOptions())
                .into(pView);
    }

    private static RequestOptions getGlideRectangleOptions() {
        // The radius is in raw pixels, not dp, so the same 8 covers less of the screen on denser
        // displays.
        int px = 8;
        RoundedCorners corners = new RoundedCorners(px);
        RequestOptions myOptions = new RequestOptions();
        myOptions.placeholder(com.example.kotilnbase.R.drawable.wannoo_rectangle_grey_back) //加载成功之前占位图
                .error(com.example.kotilnbase.R.drawable.wannoo_rectangle_grey_back); //加载错误之后的错误图
        return RequestOptions.bitmapTransform(corners);
    }

    public static void loaderRround(Context context, String _url, ImageView _v ) {
        // The radius is 8 dp converted with dip2px, so its pixel size follows screen density;
        // unlike the other loaders, this one has no empty-URL check.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, ToolsImage.dip2px(context, 8));
        transform.setNeedCorner(true,true,false,false);

        RequestOptions myOptions = new RequestOptions();
        myOptions.placeholder(com.example.kotilnbase.R.drawable.wannoo_rectangle_grey_back) //加载成功之前占位图
                .error(com.example.kotilnbase.R.drawable.wannoo_rectangle_grey_back); //加载错误之后的错误图

        Glide.with(context).asBitmap().load(_url).apply(RequestOptions.bitmapTransform(transform))
                .into(_v);
    }
    public static void loaderFit(Context context, String _url, ImageView _v) {
        com.velnemex.repayment.ToolsImage.loaderFit(context, _url, _v);
    }

    public static void loaderTheme(Context context, String _url, ImageView _v) {
        com.velnemex.repayment.ToolsImage.loaderTheme(context, _url, _v);
    }

    public static boolean saveView(Context context, View view) {
        return saveView(context, view, 0);
    }

    public static boolean saveView(Context context, View view, int mode) {
        // The name is the literal prefix wannoo followed by month-day, hour-minute and seconds, so
        // two saves within the same second share a name and the later one overwrites the file.
        return saveView(context, view, new SimpleDateFormat("'wannoo'_MMdd_HHmm_ss").format(new Date()), mode);
    }

    /**
     * Saves the view as Info.PATH_SAVE + fileName + ".png". Mode -1 saves without a word; 1, 2
     * and 3 then open WeChat, Alipay and QQ, 0 only tells where it went.
     */
    public static boolean saveView(Context context, View view, String fileName, int mode) {
        File file = new File(Info.PATH_SAVE + fileName + ".png");
        try {
            // The bitmap takes the view's current size; a view not yet laid out has zero width or
            // height, createBitmap then throws, and the catch returns false.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The parent directories are created first because FileOutputStream does not create
            // missing ones.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.e("wannoo", "图片保存失败", e);
            return false;
        }
        // This is reached only after a successful write, so the toast and any app launch never
        // follow a failed save.
        if (mode != -1) {
            ToolsToast.showToast(context, "图片已保存至" + file.getPath());
        }
        if (mode == 1) {
            Tools.openWechat(context);
        } else if (mode == 2) {
            Tools.openAlipay(context);
        } else if (mode == 3) {
            Tools.openQQ(context);
        }
        return true;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 8 dp at density 2.75 gives 22.0 +
     * 0.5 = 22.5, which casts to 22.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private boolean isJpgFile(File file) {
        boolean result = false;
        try {
            FileInputStream fis = new FileInputStream(file);
            int[] b = new int[4];
            b[0] = fis.read();
            b[1] = fis.read();
            fis.skip(fis.available() - 2);
            b[2] = fis.read();
            b[3] = fis.read();
            fis.close();
            if (b[0] == 0xff && b[1] == 0xd8 && b[2] == 0xff
                    && b[3] == 0xd9) {
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wannoo", "文件类型判断出错", e);
        }

        return result;
    }

    /**
     * Picasso Transformation that crops the centered square of the source and draws it as an
     * antialiased circle.
     */
    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // The shorter side sets the square: for a 300x200 source, size is 200, x = (300 - 200)
            // / 2 = 50 and y = 0, so 50 pixels are dropped from each side.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // Picasso expects a transformation to recycle its input when it returns a different
            // bitmap; createBitmap can hand back the source itself when the crop covers all of it,
            // and then it must stay alive.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader =
                    new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // A circle centered at (r, r) with radius r touches all four edges, and the corners
            // outside it are left unpainted.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }
}
