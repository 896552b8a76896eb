/*
 * Static helpers for parsing and defaulting strings, reading trimmed view text, appending text to
 * a file, copying to the clipboard and formatting timestamps given in seconds. Several of them
 * treat the literal string "null" the same as an empty value. The file writer first makes the
 * directory and file, then appends each line at the end.
 */
package com.velnemex.repayment.http;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsText {

    public static int getInt(String text) {
        return getInt(text, 0);
    }

    public static int getInt(String text, int def) {
        // Integer.valueOf throws on null, blank, decimal and out-of-range text, so all of these
        // fall back to def: "12" gives 12, while "1.5" and "2147483648" give def.
        try {
            return Integer.valueOf(text);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isEqualsInt(String text, int data) {
        return getInt(text) == data;
    }

    public static boolean isEmpty(String text) {
        // The literal text "null" counts as empty, as do null and a zero-length string; whitespace
        // does not.
        return TextUtils.isEmpty(text)
                || TextUtils.equals("null", text);
    }

    public static String getText(String text) {
        return getText(text, "");
    }

    public static String getTextAddCurrencySymbol(String text) {
        String value = getText(text, "0.00");
        // Adds the full-width yen sign only once: "12.5" gets it as a prefix, a value that already
        // holds it is kept, and empty input becomes the sign plus 0.00.
        if (!value.contains("\uffe5")) {
            value = "\uffe5" + value;
        }
        return value;
    }

    public static String getText(String text, String def) {
        return (TextUtils.isEmpty(text)
                || TextUtils.equals("null", text)) ? def : text;
    }

    public static boolean isOdd(int position) {
        // The bit test also works for negatives: -3 & 1 is 1, so -3 counts as odd.
        return (position & 1) != 0;
    }

    // 获取TextView文本内容
    public static String getText(TextView text) {
        return text.getText().toString().trim();
    }

    // 获取EditText文本内容
    public static String getText(EditText eText) {
        return eText.getText().toString().trim();
    }

    public static String getEditString(EditText edit, String hint) {
        String strPhone = ToolsText.getText(edit);
        if (TextUtils.isEmpty(strPhone)) {
            // On blank input it shows hint as the field error, focuses the field and returns null;
            // otherwise it clears the error.
            edit.setError(hint);
            edit.requestFocus();
            return null;
        }
        edit.setError(null);
        return strPhone;
    }

    public static boolean isGreaterZero(String count) {
        try {
            // Null and non-numeric input throw and are caught, giving false; "0.01" gives true and
            // "0" gives false.
            return Double.valueOf(count) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 字节数组转指定进制字符串
     */
    public static String toBinary(byte[] bytes, int radix) {
        // Signum 1 reads the bytes as unsigned, but leading zeros are dropped: {0x00, 0x0f} in
        // radix 16 gives "f", not "000f".
        return new BigInteger(1, bytes).toString(radix);
    }

    // 保存至TXT(去sd卡根目录)
    public static void saveByTxt(String text) {
        String path = "/sdcard/Wannoo/";
        String filename = "wannoo.txt";

        writeTxtToFile(text, path, filename);

    }


    // 将字符串写入到文本文件中
    private static void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);

        // Each call appends the text with CR LF after it, so each call writes one line.
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes content synchronously to storage, and the seek to the end keeps
            // earlier lines; getBytes uses the platform default charset. Any exception is logged
            // and swallowed.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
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

    // 生成文件夹
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory level; writeTxtToFile also calls mkdirs if
                // the file is still missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * 复制文本到剪切板
     */
    public static void copyText(Context context, String string) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "order" is metadata only; a short toast then confirms the copy.
        ClipData clip = ClipData.newPlainText("order", string);
        cmb.setPrimaryClip(clip);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * 时间戳转化成时间字符串
     */
    public static String getTime2SH(String times) {
        String result;
        if (TextUtils.isEmpty(times)) {
            result = "";
        } else {

            // Appends three zeros as text to turn seconds into milliseconds, so "1500000000"
            // becomes 1500000000000. Non-digit input throws NumberFormatException, which is not
            // caught here.
            String timesTemp = times + "000";// 秒级时间戳转换成毫秒

            long timeLong = Long.valueOf(timesTemp);
            Date date = new Date(timeLong);

            // Formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(date);
        }
        return result;
    }

}
