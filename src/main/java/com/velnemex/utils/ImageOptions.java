/*
 * Gathers ImageLoader display options and a set of text and date helpers, most of which forward
 * unchanged to Tools or ToolsTime. getOptions is the only builder; the round, default and display
 * variants just call it with or without a radius. Several pairs, such as formatPrice and
 * formatAmountInput, or formatDate and formatDateText, reach the same Tools method with a long or
 * a String argument.
 */
package com.velnemex.utils;

import android.content.Context;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velnemex.all.wannoo.ToolsTime;

/**
 * Display options for ImageLoader, and the text checks and formats of the beans that show them.
 */
public class ImageOptions {

    /**
     * Cached in memory and on disk, the placeholder while loading and on failure; an optional
     * corner radius in pixels.
     */
    public static DisplayImageOptions getOptions(int... radius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.velnemex.base.R.drawable.wannoo_ic_image)
                .showImageForEmptyUri(com.velnemex.base.R.drawable.wannoo_ic_image)
                .showImageOnFail(com.velnemex.base.R.drawable.wannoo_ic_image)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Only the first radius counts: getOptions(8, 20) rounds by 8, and getOptions() keeps
        // square corners with the library's default displayer.
        if (radius.length > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radius[0]));
        }
        // A new options object is built on every call.
        return builder.build();
    }

    /**
     * Called with no radius, this returns plain square options, the same as getOptions().
     */
    public static DisplayImageOptions getRoundOptions(int... radius) {
        return getOptions(radius);
    }

    public static DisplayImageOptions defaultOptions() {
        return getOptions();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return getOptions();
    }

    public static String checkString(String text) {
        return Tools.getText(text);
    }

    public static String safeString(String text) {
        // Null becomes an empty string; any other value, blank text included, passes through
        // unchanged.
        return text == null ? "" : text;
    }

    public static String checkImageUrl(String url) {
        return Tools.getImageUrl(url);
    }

    public static String formatPrice(String price) {
        return Tools.moneyNoSymbol(price);
    }

    public static String formatMoney(String money) {
        return Tools.getMoney(money);
    }

    public static void formatPrice(CharSequence s, EditText edit) {
        Tools.edit(s, edit);
    }

    public static void formatAmountInput(CharSequence s, EditText edit) {
        Tools.edit(s, edit);
    }

    /**
     * Seconds to "yyyy-MM-dd".
     */
    public static String formatDate(long seconds) {
        return Tools.getTime2S(seconds);
    }

    public static String formatDateText(String seconds) {
        return Tools.getTime2S(seconds);
    }

    /**
     * Seconds to "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTime(long seconds) {
        return Tools.getTime2SH(seconds);
    }

    public static String formatDateTimeText(String seconds) {
        return Tools.getTime2SH(seconds);
    }

    /**
     * "yyyy-MM-dd" to the seconds the server takes.
     */
    public static String formatTime(String day) {
        // Two steps: timeString2Long parses the day string to a long, and setTime2Php turns that
        // value into the server's string.
        return ToolsTime.setTime2Php(ToolsTime.timeString2Long(day));
    }

    public static boolean checkSdCard(Context context) {
        return Tools.sdState(context);
    }
}
