/*
 * Shows a bottom-anchored panel that gets one image from the camera or the gallery through the
 * TakePhoto library, which compresses it first. The image is then either sent to ClipActivity for
 * cropping or Base64-encoded and posted to the upload endpoint. Either way the caller gets result
 * code 23 with the image data. The mode, isClip and isNew extras read in onCreate decide whether
 * an action starts at once, whether cropping happens, and which request and response fields are
 * used. TakePhoto must be created through getTakePhoto before toCamera or toPhoto run, because
 * those two methods use the takePhoto field directly.
 */
package com.velnemex.all.wannoo;

import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.http.ToolsHttp;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.clip.ClipActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click handler, TakePhoto result listener and permission InvokeListener, so every
 * picker outcome comes back to one of takeSuccess, takeFail or takeCancel.
 */
public class UploadActivity extends BaseActivity implements
        View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * 0浏览
     * 1拍照
     * 2相册
     */
    private int mode;

    /**
     * The menu and the loading panel are shown in turn: takeSuccess hides the menu, and the
     * failure or cancel paths bring it back when the activity stays open.
     */
    private View layoutMenu;
    private View layoutLoading;
    private TextView stateText;
    /**
     * Animates through Progressing, Success and Fail as the image is processed and uploaded.
     */
    private ConfirmView stateImage;

    private boolean isClip; // 是否裁剪
    /**
     * Request code that lets onActivityResult tell a crop result apart from TakePhoto's own
     * requests.
     */
    private static final int CLIP = 333; // 裁剪
    private Context context;
    /**
     * Passed on to ClipActivity; it also adds the customer field to the upload and selects which
     * response field supplies the returned id.
     */
    private boolean isNew;  // 是否新图片空间（true新，false旧）

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's pending state goes into the bundle so that getTakePhoto().onCreate can
        // restore it if the activity is recreated while the camera or gallery is open.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        context = this;

        try {
            // This must run before the mode dispatch below, because toCamera and toPhoto use
            // takePhoto without going through getTakePhoto.
            getTakePhoto().onCreate(savedInstanceState);

            Window window = this.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//使dialog充满整个屏幕宽度
            window.setGravity(Gravity.BOTTOM);//从底部出来
            this.setFinishOnTouchOutside(false); //手指触摸dialog外部不关闭dialog

            Intent intent = getIntent();
            // A missing extra gives -1, which matches none of the branches below, so the menu
            // simply waits for a tap.
            mode = intent.getIntExtra("mode", -1);
            //0浏览 1拍照 2相册
            isClip = intent.getBooleanExtra("isClip", false);
            isNew = intent.getBooleanExtra("isNew", false);
            initView();

            // Only modes 0, 1 and 2 start an action automatically. Other modes, such as 11 or 16,
            // leave the menu on screen.
            if (0 == mode) {
                //浏览
                toLook();
            } else if (1 == mode) {
                //拍照
                toCamera();
            } else if (2 == mode) {
                //相册
                toPhoto();
            }
        } catch (Exception e) {
            // Any exception during setup shows a long toast and closes the activity instead of
            // leaving a half-built panel.
            ToolsToast.showLongToast("\u62b1\u6b49\uff01\u8fd9\u4e2a\u529f\u80fd\u51fa\u4e86\u70b9\u95ee\u9898,\u7528\u4e0d\u4e86\u3002");
            this.finish();
        }
    }

    private void initView() {
        layoutMenu = this.findViewById(R.id.layout_menu);
        layoutLoading = this.findViewById(R.id.layout_loading);
        stateText = (TextView) this.findViewById(R.id.state_text);
        stateImage = (ConfirmView) this.findViewById(R.id.state_image);

        TextView btnLook = (TextView) this.findViewById(R.id.btn_look);
        View btnCamera = this.findViewById(R.id.btn_camera);
        View btnPhoto = this.findViewById(R.id.btn_photo);
        View btnCancel = this.findViewById(com.jph.takephoto.R.id.btn_cancel);

        btnLook.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Mode 11 removes the gallery option. Mode 16 reveals the look button and gives it new
        // text.
        if (11 == mode) {
            //隐藏相册
            btnPhoto.setVisibility(View.GONE);
        } else if (16 == mode) {
            //浏览
            btnLook.setVisibility(View.VISIBLE);
            btnLook.setText("\u9009\u62e9\u63a8\u8350\u7f8e\u56fe");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look:
                //浏览
                toLook();
                break;
            case R.id.btn_camera:
                //拍照
                toCamera();
                break;
            case R.id.btn_photo:
                //相册
                toPhoto();
                break;
            case com.jph.takephoto.R.id.btn_cancel:
                //取消
                finish();
                break;
        }
    }

    /**
     * 浏览
     */
    private void toLook() {
        // Acts only in mode 16, where it returns result code 22 and closes; in any other mode the
        // tap does nothing.
        if (16 == mode) {
            setResult(22);
            finish();
        }
    }

    /**
     * 拍照
     */
    private void toCamera() {
        // The capture is written to a new file from getUri, and the outcome arrives later in
        // takeSuccess, takeFail or takeCancel.
        takePhoto.onPickFromCapture(getUri()); /* 获取图片 */
    }

    /**
     * 相册
     */
    private void toPhoto() {
        takePhoto.onPickFromGallery(); /* 获取图片 */
    }

    /**
     * 跳转裁剪页面
     */
    private void toClip(String path) {
        // The crop result returns through onActivityResult with request code CLIP.
        Intent intent = new Intent(context, ClipActivity.class);
        intent.putExtra("image", path);
        intent.putExtra("isNew", isNew); //是否新图片服务器
        startActivityForResult(intent, CLIP);
    }

    /**
     * 跳转页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so it can finish its own capture or gallery requests;
        // the switch below handles only CLIP.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CLIP:
                // When the crop succeeds, its Intent is passed straight through as result 23. A
                // null Intent only shows a toast, and the activity closes either way.
                if (RESULT_OK == resultCode) {
                    if (null == data) {
                        ToolsToast.showToast("\u51fa\u95ee\u9898\u5566\uff01\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    } else {
                        setResult(23, data); //返回裁剪图片结果
                    }
                    // When the crop is not RESULT_OK, modes 0 to 2 close, while other modes return
                    // to the menu so the user can choose again.
                    finish(); //关闭页面
                } else if (0 == mode) {
                    //浏览
                    finish();
                } else if (1 == mode) {
                    //拍照
                    finish();
                } else if (2 == mode) {
                    //相册
                    finish();
                } else {
                    //取消
                    layoutLoading.setVisibility(View.GONE);
                    layoutMenu.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 处理返回结果
     */
    private void resultPathToUpload(final String path) {
        // Applies the same crop-or-upload choice as takeSuccess, but gets the Base64 text from
        // FileSizeUtil.
        if (isClip) {
            toClip(path);
        } else {
            /** 原图内容 **/
            String base64 = FileSizeUtil.getBase64Info(path);
            upLoadPhoto(base64);
        }
    }

    /**
     * 返回文件资源
     */
    private void setResultUri(Uri uri) {
        // The Uri goes back under the path extra with the same result code 23 that uploads use.
        setResult(23, new Intent().putExtra("path", uri));
        this.finish();
    }

    /**
     * 图片上传
     *
     * @param base64 原图内容
     */
    private void upLoadPhoto(String base64) {
        //上传
        if (TextUtils.isEmpty(base64)) {
            // Empty or null content only shows a toast; no request is sent.
            ToolsToast.showToast("\u56fe\u7247\u51fa\u9519\u5566!");
        } else {
            Map<String, String> map = new HashMap<>();
            // The customer flag is added only for the new image space.
            if (isNew) {
                map.put("customer", "1");
            }
            map.put("stream", base64);
            upLoadPhoto(map);
        }
    }

    private void upLoadPhoto(Map<String, String> map) {
        stateText.setText("\u56fe\u7247\u4e0a\u4f20\u4e2d\u2026");

        // The built-in progress dialog is turned off because stateText and stateImage already show
        // progress.
        ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.shop.example/index.php/rrg/file/upload");
        toolsHttp.setMap(map).setIsProgress(false).start(new ToolsHttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                showError("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                loge.e("\u56fe\u7247\u4e0a\u4f20__" + response);
                //{"code":0,"data":{"image_id":"56","image_url":"http://img.shop.example/e225873803d7b2f4e25ba37757d84020.png"},"msg":"操作成功","time":1481897970}

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing code field throws here, so the catch below reports a parse error
                    // through showError.
                    int code = jsonObject.getInt("code");
                    // Only code 0 counts as success; for any other code the server's msg is shown.
                    if (0 == code) {
                        //操作成功
                        stateImage.animatedWithState(ConfirmView.State.Success);
                        stateText.setText("\u56fe\u7247\u4e0a\u4f20\u6210\u529f!");

                        JSONObject image = jsonObject.getJSONObject("data");
                        Intent intent = new Intent();
                        // With isNew false, the sample response above gives id "56" from image_id;
                        // with isNew true, the id comes from the image field instead.
                        if (isNew) {
                            intent.putExtra("id", image.getString("image"));
                        } else {
                            intent.putExtra("id", image.getString("image_id"));
                        }
                        intent.putExtra("url", image.getString("image_url"));
                        // The result is set now, so it is already in place when the delayed finish
                        // runs 2000 ms later, after the success animation.
                        setResult(23, intent);

                        stateImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        //操作失败
                        String msg = jsonObject.getString("msg");
                        showError(msg);
                    }
                } catch (Exception e) {
                    loge.e("\u56fe\u7247\u4e0a\u4f20\u89e3\u6790\u5f02\u5e38__" + e.toString());
                    showError("\u56fe\u7247\u4e0a\u4f20\u89e3\u6790\u5f02\u5e38");
                }
            }
        });
    }

    private void showError(String error) {
        // The error colour is swapped for another shade again if the menu is restored below.
        stateText.setTextColor(0xFF_FF7854);
        stateText.setText(error);
        stateImage.animatedWithState(ConfirmView.State.Fail);
        stateImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1500 ms, modes 0 to 2 close the activity. Other modes hide the loading
                // panel and return to the menu.
                if (0 == mode || 1 == mode || 2 == mode) {
                    finish(); //弹起时直接返回取消
                } else {
                    layoutLoading.setVisibility(View.GONE);
                    layoutMenu.setVisibility(View.VISIBLE);
                    stateText.setTextColor(0xFF_FF8162);
                }
            }
        }, 1500);
    }

    /**
     * The back key is ignored, so the cancel button and the automatic finishes are the only ways
     * to close the panel.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the delayed ones, uses the slide-out animation.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    /**
     * Created lazily through TakePhotoInvocationHandler so picker calls first go through invoke
     * for a permission check. Compression caps the image at 1024 * 400 = 409,600 bytes.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            //设置压缩规则
            CompressConfig config = new CompressConfig.Builder()
                    .setMaxSize(1024 * 400)
                    .create();
            takePhoto.onEnableCompress(config, false);
        }
        return takePhoto;
    }

    private Uri getUri() {
        // Each capture gets its own name, such as rrg/<current millis>.jpg under external storage.
        // The folder is created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/rrg/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam that invoke saved on WAIT, so the picker call can resume once
        // permission is granted.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        layoutLoading.setVisibility(View.VISIBLE);
        layoutMenu.setVisibility(View.GONE);
        stateText.setText("\u56fe\u7247\u5904\u7406\u4e2d\u2026");
        stateImage.animatedWithState(ConfirmView.State.Progressing);

        // The compressed copy is used, so both the upload and the crop work on the size-limited
        // file.
        String imagePath = result.getImage().getCompressPath();
        loge.e("takeSuccess\uff1a" + imagePath);

        // Mode 17 skips cropping and uploading and returns the local path as a Uri with result 23.
        if (17 == mode) {
            //美图拍照
            Uri uri = Uri.parse(imagePath);
            setResult(23, new Intent().putExtra("path", uri));
            finish();
        } else {
            if (isClip) {
                toClip(imagePath);
            } else {
                /** 原图内容 **/
                File file = new File(imagePath);
                try {
                    FileInputStream inputFile = new FileInputStream(file);
                    // The buffer holds the whole file; its long length is cast to int.
                    byte[] buffer = new byte[(int) file.length()];
                    inputFile.read(buffer);
                    inputFile.close();
                    // Base64.DEFAULT output includes line breaks.
                    String base64 = Base64.encodeToString(buffer, Base64.DEFAULT); //转Base64

                    upLoadPhoto(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UploadActivity", "\u56fe\u7247\u8f6c\u7801\u5931\u8d25", e);
                    showError("\u56fe\u7247\u51fa\u9519\u5566\uff01");
                }
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        loge.e("takeFail:" + msg);
        // Picker failures reuse showError, so closing or returning to the menu follows the same
        // mode rules as upload errors.
        showError("\u56fe\u7247\u51fa\u9519\u5566\uff01");
    }

    @Override
    public void takeCancel() {
        loge.e(getResources().getString(R.string.msg_operation_canceled));
        // In any other mode a cancel leaves the menu visible so the user can pick again.
        if (0 == mode || 1 == mode || 2 == mode) {
            finish(); //弹起时直接返回取消
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is in progress, so the call is kept until
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
