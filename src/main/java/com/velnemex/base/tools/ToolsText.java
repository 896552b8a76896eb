/*
 * Static helpers that turn raw strings from server data or views into display values and numbers,
 * falling back to defaults when input is null, empty or the literal text "null". Some methods read
 * and check text from views or colour part of it with a span. Others append a line to a text file
 * on external storage, copy to the clipboard, or format timestamps given in seconds. The money,
 * image URL, copy and edit helpers pass straight through to Tools, so their behaviour lives there.
 * No state is kept and every method is static.
 */
package com.velnemex.base.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnemex.utils.Tools;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsText {

    /**
     * Falls back to 0, so a string that fails to parse gives the same result as a literal "0".
     */
    public static int getInt(String num) {
        return getInt(num, 0);
    }

    /**
     * Returns defaultValue for null, blank, decimal ("1.5") or out-of-int-range input, since Integer.valueOf
     * throws on all of them.
     */
    public static int getInt(String num, int defaultValue) {
        try {
            return Integer.valueOf(num).intValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Because unparsable input becomes 0, isEqualsInt("abc", 0) returns true.
     */
    public static boolean isEqualsInt(String num, int def) {
        return getInt(num) == def;
    }

    /**
     * Treats the four-letter string "null", as it may arrive in server data, the same as null or
     * "".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str);
    }

    public static String getText(String text) {
        return getText(text, "");
    }

    /**
     * Blank or "null" input becomes "0.00" before the yuan sign is added. Text that already
     * contains the sign anywhere is returned unchanged, e.g. "12" gives "￥12" and "￥12" stays
     * "￥12".
     */
    public static String getTextAddCurrencySymbol(String text) {
        text = getText(text, "0.00");
        return text.contains("￥") ? text : "￥" + text;
    }

    /**
     * Uses the same empty test as isEmpty and returns df for null, "" or "null", e.g.
     * getText("null", "-") gives "-".
     */
    public static String getText(String text, String df) {
        return TextUtils.isEmpty(text) || TextUtils.equals("null", text) ? df : text;
    }

    /**
     * The result is trimmed, so text made only of spaces comes back empty.
     */
    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static String getText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Returns false instead of throwing for null or non-numeric input, and also for "0" and
     * negative numbers.
     */
    public static boolean isGreaterZero(String num) {
        try {
            return Double.valueOf(num) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the trimmed text. When it is empty, the method shows the error text on the field,
     * focuses the field and returns null, so callers must check for null. A non-empty value clears
     * any earlier error.
     */
    public static String getEditString(EditText et, String text) {
        final String str = getText(et);
        if (TextUtils.isEmpty(str)) {
            et.setError(text);
            et.requestFocus();
            return null;
        }
        et.setError(null);
        return str;
    }

    /**
     * Sign argument 1 reads the bytes as an unsigned big-endian magnitude, so {0xFF} in radix 2
     * gives "11111111" rather than a negative value. Leading zero bytes do not appear in the
     * output.
     */
    public static String toBinary(byte[] mBytes, int to) {
        return new BigInteger(1, mBytes).toString(to);
    }

    public static void saveByTxt(String data) {
        writeTxtToFile(data, "/sdcard/Wannoo/", "wannoo.txt");
    }

    /**
     * makeFilePath creates the folder and file first, and the existence check below repeats that
     * with mkdirs for nested parents. Opening the file in "rwd" mode and seeking to its current
     * length appends the CRLF-terminated line after the existing content, encoded in the platform
     * default charset. Failures are logged, not thrown.
     */
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        makeFilePath(filePath, fileName);
        final String strFilePath = filePath + fileName;
        final String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Returns the File even when creation failed; it is null only if building the File threw.
     */
    private static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * mkdir creates only the last folder in the path.
     */
    private static void makeRootDirectory(String filePath) {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 粘贴板---通用方法
     *
     * @param context 上下文
     * @param text    内容
     */
    public static void copyText(Context context, String text) {
        // The clip label is fixed to "order", and a short confirmation toast appears on every
        // call.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("order", text);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /*
     * 将时间戳(秒)转换为时间
     */
    public static String getTime2SH(String s) {
        if (TextUtils.isEmpty(s))
            return "";

        // Appending "000" converts seconds to milliseconds as text, e.g. "1" becomes "1000", one
        // second after the epoch. Non-numeric input makes Long.valueOf throw
        // NumberFormatException.
        s += "000";

        Date tsDate = new Date(Long.valueOf(s));

        // The output uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(tsDate);
    }

    /**
     * 是否为奇数
     */
    public static boolean isOdd(int num) {
        // Masking the low bit also works for negative numbers: -3 & 1 is 1, while -3 % 2 would be
        // -1.
        return (num & 1) != 0;
    }

    public static String getInt0(String num) {
        return Tools.getInt0(num);
    }

    /**
     * Returns 0 for null or unparsable input; Float.parseFloat accepts forms such as "1.5" and
     * "1e3".
     */
    public static float getFloat(String num) {
        try {
            return Float.parseFloat(num);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getTextOrNum(String num) {
        return Tools.getTextOrNum(num);
    }

    public static String getImageUrl(String url) {
        return Tools.getImageUrl(url);
    }

    public static String getMoneyNoSymbol(String money) {
        return Tools.moneyNoSymbol(money);
    }

    public static String getMoney(String money) {
        return Tools.getMoney(money);
    }

    public static void setPrice(TextView tv, String money) {
        Tools.setPrice(tv, money);
    }

    public static void setPriceaddSymbol(TextView tv, String money) {
        Tools.setPriceaddSymbol(tv, money);
    }

    /**
     * Matches exactly eleven digits starting with 1; spaces, dashes or a "+" prefix make it fail.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static void copy(Context context, String text) {
        Tools.copy(context, text);
    }

    public static void copy(Context context, String text, String msg) {
        Tools.copy(context, text, msg);
    }

    public static void setTextTwoColor(TextView tv, String text, int start, int end) {
        // The default colour is an opaque ARGB value, 0xffff3355.
        setTextTwoColor(tv, text, start, end, 0xffff3355);
    }

    /**
     * Colours text[start, end); bounds outside the text leave it in one colour.
     */
    public static void setTextTwoColor(TextView tv, String text, int start, int end, int color) {
        if (start < 0 || end > text.length() || start > end) {
            tv.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the span from taking the
        // colour. Passing start equal to end gets past the check above but colours nothing.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    public static void edit(CharSequence s, EditText et) {
        Tools.edit(s, et);
    }

    /**
     * One line, cut at the end with "…" when it doesn't fit.
     */
    public static void TryCalculateEllipsis(TextView tv) {
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }
}
