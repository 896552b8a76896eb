/*
 * Static helpers that measure the screen and the status bar, and convert dp and sp values to
 * pixels using the application context. The screen-size methods read the display's real size on
 * API 17 and up, and the older app-area size below that. setStatusHeight defers its work with a
 * Handler, then reads the window frame and applies it to a view's height.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velnemex.base.BaseApplication;

public class ToolsSize {

    /**
     * Read once when the class loads, so every helper uses whatever
     * BaseApplication.applicationContext held at that moment.
     */
    private static Context context = BaseApplication.applicationContext;

    /**
     * 屏幕宽
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Android获取一个用于显示的Display 对象，接着就可以取得宽和高了，方法如下：
        Display display = windowMgr.getDefaultDisplay();
        // 以下两种方法都可以，只是新方法需要api高一点。要是为了更好的兼容就用旧方法。
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point outSize = new Point();
            // getRealSize reports the full panel including system bars, so the result can be
            // larger than the area an app can draw in.
            display.getRealSize(outSize);
            width = outSize.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * 屏幕高
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Android获取一个用于显示的Display 对象，接着就可以取得宽和高了，方法如下：
        Display display = windowMgr.getDefaultDisplay();
        // 以下两种方法都可以，只是新方法需要api高一点。要是为了更好的兼容就用旧方法。
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point outSize = new Point();
            display.getRealSize(outSize);
            height = outSize.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * 获取状态高度
     */
    public static int getStatusHeight(Window window) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts below the status bar, so its top edge equals the status bar
        // height in pixels.
        return frame.top;
    }

    public static void setStatusHeight(final Window window, final View v) {
        // The Handler is created on the calling thread, which must have a Looper. After 50 ms it
        // copies the status bar height onto v, whose layout params must be
        // LinearLayout.LayoutParams or the cast fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) v.getLayoutParams();
                par.height = getStatusHeight(window);
                v.setLayoutParams(par);
            }
        }, 50);
    }

    /**
     * 获取普通尺寸
     */
    public static int getSize(float dimen) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: 10 at density 3.0 gives 30, and 5.5 at density 1.5 gives 8.25,
        // rounded to 8.
        return Math.round(dimen * scale);
    }

    /**
     * 获取文字尺寸
     */
    public static int getSizeBySp(float textSize) {
        // scaledDensity includes the user's font scale: 14 sp at density 3.0 with font scale 1.15
        // gives 48.3, rounded to 48.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(textSize * scale);
    }

}
