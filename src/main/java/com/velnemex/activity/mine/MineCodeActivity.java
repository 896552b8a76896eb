/*
 * Shows the user's promotional card: the avatar and phone number passed in by the starting intent,
 * plus a QR code that is requested from the server with the session token. initViews sizes the
 * avatar and QR views as fractions of the screen. saveQrCode hides the title bar, captures the
 * window below the status bar, writes it as a PNG, asks the media scanner to index it, and
 * confirms in a dialog. An avatar change comes back through onActivityResult and is sent to the
 * server.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.AppStorage;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.MessageDialog;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

public class MineCodeActivity extends BaseActivity {

    Context context = this;
    /**
     * Read once in initViews. Later both layout sizing and the crop in saveQrCode use these
     * values.
     */
    private int screenWidth;
    private int screenHeight;

    private String phone = "";
    String avatarUrl = "";// 头像地址

    private View titleView;// 标题栏
    ImageView avatarView;// 头像
    ImageView qrCodeView;// 二维码

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_code);

        Intent intent = getIntent();
        // Either extra may be missing. The phone value is then shown as "null" in the caption
        // text.
        phone = intent.getStringExtra("phone");
        avatarUrl = intent.getStringExtra("url");

        initViews();
        loadQrCode();
    }

    /**
     * 联网获取二维码
     */
    private void loadQrCode() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        HttpClient.get("https://app.shop.example/index.php/mall/user/qr", params, new QrCodeLoadCallback(this));
    }

    /**
     * init views
     */
    private void initViews() {
        {
            screenWidth = ScreenUtils.getScreenWidth(context);
            screenHeight = ScreenUtils.getScreenHeight(context);
        }
        {
            titleView = findViewById(R.id.mine_code_title);
            View right = findViewById(R.id.item_title_btn_right);
            right.setOnClickListener(new TitleRightListener(this));
        }
        {
            avatarView = (ImageView) findViewById(R.id.mine_code_image_user);
            avatarView.setOnClickListener(new AvatarClickListener(this));
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageOptions.getRoundOptions(new int[]{9}));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            // For example, on a 1080x1920 screen the avatar is placed 548 px from the top, with 67
            // px side margins, and is 196 px square.
            params.topMargin = (int) (screenHeight / 3.5);
            params.leftMargin = screenWidth / 16;
            params.rightMargin = screenWidth / 16;
            params.width = (int) (screenWidth / 5.5);
            params.height = (int) (screenWidth / 5.5);
            avatarView.setLayoutParams(params);// 调参数

            TextView phoneText = (TextView) findViewById(R.id.mine_code_text_phone);
            phoneText.setText("我是 " + phone + "\n我为优选商城代言");
        }
        {
            qrCodeView = (ImageView) findViewById(R.id.mine_code_image_code);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeView.getLayoutParams();
            // On a 1080x1920 screen the QR view is 308 px square and sits 300 px above the bottom.
            params.bottomMargin = (int) (screenHeight / 6.4);
            params.width = (int) (screenWidth / 3.5);
            params.height = (int) (screenWidth / 3.5);
            qrCodeView.setLayoutParams(params);
        }
    }

    /**
     * 保存二维码
     */
    final void saveQrCode() {
        // The title bar is hidden before the capture so it is left out of the saved image. The
        // finally block shows it again on every path.
        titleView.setVisibility(View.GONE);// 标题隐藏

        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);// 设置可以获取decorview的截图
        decorView.buildDrawingCache();// 获取截图
        Bitmap temp = decorView.getDrawingCache();// 获取Bitmap
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // frame.top is the height taken by the status bar. The crop starts there: with a 72 px bar
        // on a 1920 px screen, the saved bitmap is 1848 px tall.
        int top = frame.top;// 获取状态栏占用部分
        Bitmap capture = Bitmap.createBitmap(temp, 0, top, screenWidth, screenHeight - top);// 处理后的Bitmap
        // The cropped bitmap is taken before the cache is released. The dialog listener receives
        // that cropped bitmap, not the cache bitmap.
        decorView.destroyDrawingCache();// 释放资源

        FileOutputStream out = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            // The quoted literal keeps "mycode" fixed, so the name is mycode_ followed by the date
            // and the time to the minute. Two saves within the same minute use the same file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("'mycode'_yyyyMMdd_HHmm");
            String filename = dateFormat.format(date) + ".png";
            String fileFullPath = AppStorage.ImageDirectory.path + filename;// 保存图片的完整路径
            File file = new File(fileFullPath);
            // Creates the missing parent directories on the first save. If a file with this name
            // already exists, it is overwritten.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            out = new FileOutputStream(fileFullPath);
            capture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            context.sendBroadcast(
                    new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.parse("file://" + file)));// 通知媒体库扫描

            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage("二维码已成功保存到手机,路径:\n" + fileFullPath);
            dialog.setButton("知道了", new SaveDialogConfirmListener(this, dialog, capture));
            dialog.show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils2.showToastLong(context, "二维码保存失败_FileNotFoundException");
            ToastUtils2.showToastLong(context, "二维码保存失败_FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils2.showToastLong(context, "二维码保存失败_IOException");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result code pair is handled. The returned "id" is sent to the server
        // as the avatar, while "url" replaces the locally stored avatar address.
        if (requestCode == 999
                && resultCode == 888) {// 添加用户头像
            String imgId = data.getStringExtra("id");
            avatarUrl = data.getStringExtra("url");// 头像地址

            AjaxParams params = new AjaxParams();
            params.put("token", token);
            params.put("avatar", imgId);
            HttpClient.get("https://app.shop.example/index.php/mall/user/user_info_edit", params, new AvatarUpdateCallback(this));
        }
    }

}
