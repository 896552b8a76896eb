/*
 * Renders text as a QR code with ZXing and places it in an ImageView. Both public methods call
 * createQRCode with the screen width as the side length and no margin, differing only in
 * error-correction level, L versus H. On any exception they log it and show the data-error dialog
 * from ToolsDialog. createQRCode encodes the text to a BitMatrix and copies it into a
 * black-on-white ARGB bitmap.
 */
package com.velnemex.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.velnemex.all.wannoo.ToolsSize;

import java.util.Hashtable;

//@Description   二维码的工具类
public final class ToolsQrcode {

    private final static int BLACK = 0xff000000; //颜色矩阵，二维码的颜色
    private final static int WHITE = 0xFFFFFFFF; //颜色矩阵，背景颜色
    private final static int TRAN = -0;          //颜色矩阵，透明颜色

    public static void imageViewSetQRCodeNoPading(ImageView _v, String _content) {
        if (null == _v) {
            return;
        }
        try {
            _v.setImageBitmap(createQRCode
                    (_content, ToolsSize.getScreenWidth(), 0, ErrorCorrectionLevel.L));
        } catch (Exception e) {
            Log.e("wannoo", "二维码设置失败", e);
            // The view's own context hosts the error dialog.
            ToolsDialog.showJsonDialog(_v.getContext());
        }
    }

    /**
     * 显示二维码(没有灰色边框,而且识别度高,纠错能力较强)
     *
     * @param _v
     * @param _content
     */
    public static void viewSetQRCodeMoreCorrection(ImageView _v, String _content) {
        if (null == _v) {
            return;
        }
        try {
            // Level H adds the most redundancy, so the code stays readable when partly damaged, at
            // the cost of denser modules than level L for the same text.
            _v.setImageBitmap(createQRCode
                    (_content, ToolsSize.getScreenWidth(), 0, ErrorCorrectionLevel.H));
        } catch (Exception e) {
            Log.e("wannoo", "二维码设置失败", e);
            ToolsDialog.showJsonDialog(_v.getContext());
        }
    }


    /**
     * 生成二维码图像，内容为空时返回null。
     *
     * @param _text   二维码文字
     * @param _size   长宽是正方形，屏幕宽度（这样生成的二维码较高清）
     * @param _margin 边框
     * @param level   识别度，纠错率 ‘ErrorCorrectionLevel.H ’表示最高
     * @return Bitmap
     */
    private static Bitmap createQRCode(String _text,
                                       int _size, int _margin, ErrorCorrectionLevel level) throws WriterException {

        // Empty content yields null, which the callers pass straight to setImageBitmap.
        if (TextUtils.isEmpty(_text)) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码
        // _margin is the quiet-zone width in modules; the callers pass 0, so the code reaches the
        // bitmap edges.
        hst.put(EncodeHintType.MARGIN, _margin);
        hst.put(EncodeHintType.ERROR_CORRECTION, level); //纠错等级,H级别最高

        BitMatrix matrix = new MultiFormatWriter()
                .encode(_text, BarcodeFormat.QR_CODE, _size, _size, hst);

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        //二维矩阵转为一维像素数组
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major indexing: with width 300, module (x=5, y=2) lands at 2 * 300 + 5 =
                    // 605.
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the pixel array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


}
