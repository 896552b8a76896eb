/*
 * Shows a customer-service QR code screen. onCreate inflates the layout, wires the back and
 * download buttons to listener objects built with this activity, and requests the QR data with the
 * user token. showPayDialog and saveQrcodeImage are not called inside this class; they are
 * package-visible so other classes in this package can trigger them. saveQrcodeImage renders
 * captureView to a PNG under DownloadPaths.SAVE_DIR and asks the media scanner to index it.
 * captureView is assigned only in initViews, so that must run before any save.
 */
package com.velnemex.activity.index;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.DownloadPaths;
import com.velnemex.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

// 客服二维码
public class IndexPay1Activity extends BaseActivity {
    /**
     * Holds this activity and serves as the Context for every dialog, toast and broadcast below.
     */
    Context context;

    TextView hintText; // 提示
    ImageView qrImage; // 图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m660);
        context = this;

        setStatusColor(0xff429056);

        initViews();

        loadCustomerQrcode();
    }

    private void initViews() {
        // captureView is the view whose drawing cache saveQrcodeImage turns into the saved image,
        // so it has to be found here before the download button can be tapped.
        captureView = findViewById(R.id.captureView);
        qrImage = (ImageView) findViewById(R.id.qr);
        hintText = (TextView) findViewById(R.id.hint);

        View back = findViewById(R.id.app1000_public_header_bac);
        // The listener receives the back view itself as well as the activity.
        back.setOnClickListener(new Pay1BackClickListener(this, back));

        findViewById(R.id.download).setOnClickListener(new Pay1DownloadClickListener(this));
    }

    // 加载客服二维码 ⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂
    private void loadCustomerQrcode() {
        // Nothing in this method closes the dialog; it is passed to Pay1QrcodeCallback together
        // with the activity.
        final ProgressDialog pDlg = ProgressDialog.show(context, "", "加载中…");

        AjaxParams params = new AjaxParams();
        // token and http are inherited from BaseActivity.
        params.put("token", token);

        http.get("https://app.shop.example/index.php/rrg/user/customer_qrcode", params, new Pay1QrcodeCallback(this, pDlg));
    }

    // 支付 ⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂
    final void showPayDialog(final String payid, final String price) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        // AlertDialog installs its own content while it is being shown, so the window content set
        // below must come after show() or it would be replaced.
        dlg.show(); // 先show再setContentView

        Window win = dlg.getWindow();
        win.setBackgroundDrawableResource(R.color.m1000_public_transparent100);
        win.setContentView(R.layout.m650);
        win.setGravity(Gravity.CENTER);

        TextView payName = (TextView) win.findViewById(R.id.m650_name);
        TextPaint tpPayName = payName.getPaint();
        // Measures the trimmed label text in pixels so the gradient spans exactly the text. For
        // example, text 120 px wide gives a gradient from x=0 to x=120, and REPEAT starts the
        // colour cycle again beyond that.
        float paintWidth = tpPayName.measureText(payName.getText().toString().trim());
        Shader shader = new LinearGradient(0, 0, paintWidth, 0,
                Color.rgb(0x97, 0x7d, 0xce),
                Color.rgb(0x6b, 0xad, 0xec),
                Shader.TileMode.REPEAT);//设置渐变
        tpPayName.setShader(shader);// 开始渐变

        // 确认按钮
        win.findViewById(R.id.m650_btn_confirm).setOnClickListener(new Pay1ConfirmClickListener(this, payid));
        // 重选按钮
        win.findViewById(R.id.m650_btn_reselect).setOnClickListener(new Pay1ReselectClickListener(this));
        // 取消按钮
        win.findViewById(R.id.btn_cancel).setOnClickListener(new Pay1CancelClickListener(this, dlg));

        dlg.setOnKeyListener(new Pay1DialogKeyListener(this));
    }

    // 保存到sd卡
    final void saveQrcodeImage() {
        // This dialog is dismissed in the finally block, so it closes on success and on both
        // failure paths.
        ProgressDialog pDlg = ProgressDialog.show(context, "", "二维码处理中…");

        // 第一步：获得Bitmap对象
        captureView.setDrawingCacheEnabled(true);
        // The cache bitmap belongs to the view and is released by destroyDrawingCache, so
        // createBitmap copies it first and the copy outlives the cache.
        captureView.buildDrawingCache();
        Bitmap screenShoot = Bitmap.createBitmap(captureView.getDrawingCache());
        captureView.destroyDrawingCache();
        // 第二步：创建要存到图片路径
        FileOutputStream out = null;
        try {
            // The file name is fixed, so each save overwrites the previous image.
            String path = DownloadPaths.SAVE_DIR + "shopCode.png";
            File bpFile = new File(path);
            if (!bpFile.exists()) {// 判断文件是否存在
                // Creates SAVE_DIR when it is missing. If the directory still cannot be made, the
                // FileOutputStream constructor throws FileNotFoundException, which is handled
                // below.
                bpFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(path);
            // Bitmap.CompressFormat 常量，表示格式化图片的模板
            screenShoot.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Pushes the PNG bytes to the file before the scan broadcast names it.
            out.flush();
            // 通知系统相册刷新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + bpFile)));

            // The dialog shows the full path that was written.
            final ConfirmDialog dlg = new ConfirmDialog(context);
            dlg.setContent("图片已成功保存到手机,路径:\n" + path);
            dlg.setConfirmButton("知道了", new Pay1SavedDialogClickListener(this,dlg));
            dlg.show();

            // Frees the copied bitmap once it has been written; the view's own cache was already
            // destroyed above.
            if (screenShoot != null && !screenShoot.isRecycled()) {// 回收
                screenShoot.recycle();
                System.gc();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showText(context, "二维码保存失败_FileNotFoundException");
            ToastUtil.showText(context, "二维码保存失败_FileNotFoundException");

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showText(context, "二维码保存失败_IOException");

        } finally {
            // out stays null when opening failed, so close runs only on a stream that was opened;
            // errors from close are only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            pDlg.dismiss();
        }
    }

    /**
     * Assigned in initViews and read only by saveQrcodeImage.
     */
    private View captureView;
}
