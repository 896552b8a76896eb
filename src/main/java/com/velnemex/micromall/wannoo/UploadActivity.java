/*
 * Shows a bottom-anchored chooser that lets the user take a photo with the camera or pick one from
 * the gallery, then turns the image into a string stream and uploads it. Intent extras set the
 * mode, whether cropping runs first, and whether a customer flag is sent. Each source is opened
 * with startActivityForResult, and its request code (111 camera, 222 gallery, 333 crop) steers
 * onActivityResult. From there the path goes either to the crop screen, whose result returns under
 * 333, or straight to compression and submitStream, which builds the parameters and calls upload.
 */
package com.velnemex.micromall.wannoo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.micromall.clip.ClipActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传选项
 */
public class UploadActivity extends BaseActivity implements
        View.OnClickListener {

    private Context context;
    /**
     * Content URI the camera writes into; it must survive the camera round trip, so it is kept in
     * the saved instance state.
     */
    private Uri photoUri; // 获取照片uri
    /**
     * Read from the "mode" extra, -1 when absent; 1 and 2 open the camera or gallery at once, 11
     * hides the gallery choice and 16 shows the recommend option.
     */
    private int mode; // 模式
    /**
     * When true, picked or captured images go to ClipActivity before upload.
     */
    private boolean clipEnabled; // 是否裁剪
    boolean customerFlag; //是否是申请客服的上传
    View chooseLayout;
    View progressLayout;
    ConfirmView confirmView;
    TextView statusText;


    /**
     * Swaps the chooser for the progress panel and sets the confirm view to Progressing before
     * building the uploader, so progress shows without a separate dialog; UploadCallback gets this
     * activity to report the outcome.
     */
    private void upload(Map<String, String> params) {
        progressLayout.setVisibility(View.VISIBLE);
        chooseLayout.setVisibility(View.GONE);
        statusText.setText("图片上传中…");
        confirmView.setState(ConfirmView.State.Progressing);
        new HttpUploader(context, "https://app.mall.example/index.php/rrg/file/upload")
                .addParams(params)
                .setShowDialog(false)
                .setCallback(new UploadCallback(this));
    }

    private void startClip(String path) {
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("image", path);
        // Request code 333 makes onActivityResult read the cropped file path from the "path"
        // extra.
        startActivityForResult(intent, 333); // 裁剪
    }

    /**
     * An empty or null stream, such as from a failed compression, only shows a toast and leaves
     * the current panels as they are.
     */
    private void submitStream(String stream) {
        if (TextUtils.isEmpty(stream)) {
            MessageUtils.showToast("图片出错啦!");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The "customer" key is added only when the "isNew" extra was true; otherwise just
            // "stream" is sent.
            if (customerFlag) {
                params.put("customer", "1");
            }
            params.put("stream", stream);
            upload(params);
        }
    }

    private void initViews() {
        chooseLayout = findViewById(R.id.choose_layout);
        progressLayout = findViewById(R.id.progress_layout);
        TextView recommendTxt = (TextView) findViewById(R.id.choose_recommend);
        View openCamera = findViewById(R.id.choose_camera);
        View openAlbum = findViewById(R.id.choose_album);
        View cancel = findViewById(R.id.cancel);

        recommendTxt.setOnClickListener(this);
        openCamera.setOnClickListener(this);
        openAlbum.setOnClickListener(this);
        cancel.setOnClickListener(this);

        confirmView = (ConfirmView) findViewById(R.id.confirm_view);
        statusText = (TextView) findViewById(R.id.status_text);

        // Only modes 11 and 16 change the layout; other modes keep camera and gallery both shown
        // and leave the recommend text as the layout defines it.
        if (mode == 11) {
            openAlbum.setVisibility(View.GONE);
        } else if (mode == 16) {
            recommendTxt.setVisibility(View.VISIBLE);
            recommendTxt.setText("选择推荐美图");
        }
    }

    /**
     * Only mode 16 returns, with result code 22, for the recommend choice; other modes do nothing
     * here.
     */
    private void finishWithResult() {
        if (16 == mode) {
            setResult(22);
            finish();
        }
    }

    private void takePhoto() {
        // When the check fails nothing is launched, so the chooser just stays open.
        if (ActivityLauncher.isAvailable(context)) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE); // action is capture
            // Inserting an empty row into the external images table yields a fresh URI; passing it
            // as EXTRA_OUTPUT makes the camera store the full-size photo there rather than in the
            // result intent.
            ContentValues values = new ContentValues();
            // 保存到相机指定目录
            photoUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 111);
            overridePendingTransition(R.anim.slide_up_in, 0);
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 222);
        overridePendingTransition(R.anim.slide_up_in, 0);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so the sheet slides down on every close
        // path.
        super.finish();
        overridePendingTransition(0, R.anim.slide_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 选择照片
            if (requestCode == 222) {
                // Gallery results carry the chosen image in the intent, so the path is resolved
                // from data.
                String path = FileUtils.getPathFromIntent(context, data);
                if (clipEnabled) {
                    startClip(path);
                } else {
                    submitStream(BitmapUtils.compress(path));
                }
            }
            // 裁剪结果
            else if (requestCode == 333) {
                submitStream(data.getStringExtra("path"));
            } else {
                // 拍照
                String path = FileUtils.getPath(context, photoUri);
                // Any other successful request code is treated as the camera, whose image is read
                // back through photoUri because the camera wrote to that URI.
                if (clipEnabled) {
                    startClip(path);
                } else {
                    submitStream(BitmapUtils.compress(path));
                }
            }
        } else {
            // On cancel or failure, modes 0, 1 and 2 close the screen, while other modes leave the
            // chooser open for another try.
            if (mode == 0
                    || 1 == mode
                    || 2 == mode) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_recommend:
                finishWithResult();
                break;
            case R.id.choose_camera:
                takePhoto();
                break;
            case R.id.choose_album:
                pickPhoto();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        context = UploadActivity.this;

        Window window = this.getWindow();
        // Full width, wrap-content height and bottom gravity make the window appear as a sheet
        // over the caller, and outside touches do not dismiss it.
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT); // 宽度铺满，高度自适应
        window.setGravity(Gravity.BOTTOM); // 设置对话框显示于底部
        this.setFinishOnTouchOutside(false); // 点击边界不消失
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", -1);
        clipEnabled = intent.getBooleanExtra("isClip", false);
        customerFlag = intent.getBooleanExtra("isNew", false);

        initViews();

        // Modes 1 and 2 skip the choice step by launching the source straight away.
        if (mode == 0) {
            finishWithResult();
        } else if (mode == 1) {
            takePhoto();
        } else if (mode == 2) {
            pickPhoto();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target so a capture that completes after the activity was recreated
        // can still be found.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

}
