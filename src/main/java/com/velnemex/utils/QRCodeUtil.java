/*
 * Renders ZXing QR codes (UTF-8, error correction H) into ARGB bitmaps with black modules on
 * white. createQRCodeWithLogo builds the pixel array itself and replaces a centre square with a
 * scaled logo. createQRImage draws the plain code, overlays the logo with addLogo, and can save
 * the result as JPEG and read it back. Both return null on an encoding failure instead of throwing
 * it. IMAGE_HALFWIDTH is static and rewritten by every createQRCodeWithLogo call, so it holds the
 * value for the last width used.
 */
package com.velnemex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.ocr.ui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.velnemex.tools.ToolsDialog;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

    /** * 控制头像大小 */
    private static int IMAGE_HALFWIDTH = 50;

    /** * 设置二维码的内容为url * * @param iv * @param str */
    public static void viewSetQRCodeMoreCorrection(ImageView iv, String str) {
        // A null view is ignored; any failure while decoding the launcher icon or encoding is
        // logged and reported with a dialog instead of propagating.
        if (iv == null) {
            return;
        }
        try {
            Bitmap bit = BitmapFactory.decodeResource(iv.getResources(), R.mipmap.ic_launcher);
            // Size 500 gives a logo half-width of 50, so the logo covers the central 100 px
            // square.
            iv.setImageBitmap(createQRCodeWithLogo(str, 500, bit));//容错率H
        } catch (Exception e) {
            Log.e("wannoo", "二维码设置失败", e);
            ToolsDialog.showJsonDialog(iv.getContext());
        }
    }

    /** * 生成二维码带logo图片 */
    public static Bitmap createQRCodeWithLogo(String url, Bitmap logoBitmap) {
        return createQRCodeWithLogo(url, 500, logoBitmap);
    }

    /** * 生成二维码带logo图片 */
    public static Bitmap createQRCodeWithLogo(String url, int width, Bitmap logoBitmap) {
        try {
            int QR_WIDTH = width;//图片长度
            int QR_HEIGHT = width;

            // Half of the logo side: width 500 gives 50, a 100 px logo that spans one fifth of the
            // image.
            IMAGE_HALFWIDTH = width / 10;//头像大小


            //配置参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空白边距的宽度
            hst.put(EncodeHintType.MARGIN, 1); // 默认是4
            //生成二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix mtx = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT, hst);

            //设置图像参数
            int halfW = mtx.getWidth() / 2;
            int halfH = mtx.getHeight() / 2;

            Matrix m = new Matrix();

            // Each axis is scaled on its own to exactly 2 × IMAGE_HALFWIDTH, so aspect ratio is
            // not kept: a 200×100 logo at width 500 gets sx 0.5 and sy 1.0 and becomes 100×100.
            float sx = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getWidth();
            float sy = (float) 2 * IMAGE_HALFWIDTH / logoBitmap.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            //将logo图片按martix设置的信息缩放
            Bitmap mBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);

            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

            // The bounds are strict, so with half-width 50 and centre 250 the logo fills x and y
            // 201 to 299, reading logo pixels 1 to 99. Every other pixel is black where the matrix
            // bit is set and white otherwise.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    //该位置用于存放图片信息
                    //记录图片每个像素信息
                    if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                            && y > halfH - IMAGE_HALFWIDTH
                            && y < halfH + IMAGE_HALFWIDTH) {
                        pixels[y * mtx.getWidth() + x] = mBitmap.getPixel(x - halfW
                                + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                    } else {
                        if (mtx.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }
                    }

                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);

            // The stride equals the width because the array stores rows back to back.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);//按照象素填充
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException; other exceptions, such as a null logo's
        // NullPointerException, propagate to the caller.
        return null;
    }

    /**
     * * @param content 生成内容 * @param width 二维码宽度 * @param height 二维码高度 * @param logoBitmap logo 位图,为 null 时表示不添加logo * @param filePath 用于存储二维码图片 * @return 生成二维码及保存为图片另存为路径
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logoBitmap, String filePath) {
        try {
            // 判断内容是否为空
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空白边距的宽度
            hst.put(EncodeHintType.MARGIN, 0);

            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // The logo is drawn over the finished code, so a null logo leaves the plain code.
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }
            // 必须使用compress方法将bitmap保存到文件中再进行读取。直接返回的bitmap是没有任何压缩的，内存消耗巨大！
            if (filePath == null) {// 不存储
                return bitmap;
            } else {// 存储
                // With a path, the bitmap is written as JPEG at quality 100 and the decoded file
                // is returned; if compress returns false, control falls through to null.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(filePath))) {
                    return BitmapFactory.decodeFile(filePath);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failure to open the file, is printed and becomes a null
            // result.
            e.printStackTrace();
        }


        return null;
    }


    /**
     * 在二维码中插入图片
     *
     * @param srcBitmap  原来的二维码
     * @param logoBitmap 要插入到二维码中的图片
     */
    private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logoBitmap) {
        // Null source gives null; a null or zero-sized logo returns the source unchanged; a
        // zero-sized source gives null.
        if (srcBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return srcBitmap;
        }

        // 获取图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return srcBitmap;
        }

        // logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // The canvas is scaled about the image centre and the logo is placed centred in those
            // coordinates, so it stays centred after scaling.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            // A failure while drawing returns null rather than a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
