/*
 * Shows four credential photo slots, uploads a picked photo per slot and submits them for
 * certification, with the "state" extra setting what is editable. States 2, 4 and 9 allow picking,
 * 1 and 3 hide the submit button, and 9 submits for the intent's user id. Position i of the
 * parallel view, path and name lists is slot i, and currentIndex marks the slot being picked or
 * uploaded. A dialog leads to the camera or gallery, onActivityResult hands the file to
 * uploadImage, and callback classes reply through the static entry points.
 */
package com.velnemex.activity.mine;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.ScreenUtils;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint("NewApi")
public class MineApproveCredentialsActivity extends BaseActivity
        implements View.OnClickListener {

    Context context = MineApproveCredentialsActivity.this;
    /**
     * Read from the "state" extra with default 0. It picks the status label, whether slots can be
     * edited (2, 4 and 9), whether the submit button shows (hidden for 1 and 3), and the submit
     * request (9).
     */
    private int state;
    /**
     * Label that showImage puts on each slot; states 1, 3 and 4 each have their own text, and
     * every other state gets the not-certified text.
     */
    private String statusText;
    /**
     * Read in onActivityResult for any successful result that did not come from the gallery.
     */
    Uri photoUri;
    /**
     * Lets hideExample tell whether to slide the example out or close the screen.
     */
    private boolean exampleShown;
    static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_GALLERY = 12;
    /**
     * Blocks addImage and lookImage while true; uploadImage sets it only after the file has been
     * attached to the request.
     */
    boolean uploading;
    ImageView exampleImage;
    /**
     * Slot index from 0 to 3, set from the tapped view in addImage or lookImage; it is -1 until
     * the first tap, and every upload step indexes the per-slot lists with it.
     */
    int currentIndex = -1;
    /**
     * Per-slot display paths, used by showImage and by the pick dialog to decide whether to offer
     * the look button.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * The id arrays below are parallel: entry i of each belongs to slot i, and initViews turns
     * each one into a view list in the same order.
     */
    private int[] imageIds = {R.id.mine_approve_credentials_image0,
            R.id.mine_approve_credentials_image1,
            R.id.mine_approve_credentials_image2,
            R.id.mine_approve_credentials_image3};
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private int[] loadingIds = {R.id.mine_approve_credentials_loading0,
            R.id.mine_approve_credentials_loading1,
            R.id.mine_approve_credentials_loading2,
            R.id.mine_approve_credentials_loading3};
    private ArrayList<View> loadingViews = new ArrayList<View>();
    private int[] loadingImageIds = {R.id.mine_approve_credentials_loading0_image,
            R.id.mine_approve_credentials_loading1_image,
            R.id.mine_approve_credentials_loading2_image,
            R.id.mine_approve_credentials_loading3_image};
    private ArrayList<View> loadingImageViews = new ArrayList<View>();
    private int[] progIds = {R.id.mine_approve_credentials_loading0_prog,
            R.id.mine_approve_credentials_loading1_prog,
            R.id.mine_approve_credentials_loading2_prog,
            R.id.mine_approve_credentials_loading3_prog};
    private ArrayList<View> progViews = new ArrayList<View>();
    private int[] textIds = {R.id.mine_approve_credentials_loading0_text,
            R.id.mine_approve_credentials_loading1_text,
            R.id.mine_approve_credentials_loading2_text,
            R.id.mine_approve_credentials_loading3_text};
    private ArrayList<TextView> textViews = new ArrayList<TextView>();

    /**
     * Per-slot names returned by uploads, which submitCredentials sends; an empty string marks a
     * slot with nothing uploaded.
     */
    private ArrayList<String> imageUrls;
    View loadingView;
    View loadingProgress;
    TextView loadingText;
    View sureButton;
    private String helperUid;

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
        setContentView(R.layout.activity_mine_approve_credentials);

        Intent intent = getIntent();
        state = intent.getIntExtra("state", 0);
        statusText = 1 == state ? "认证通过" : (3 == state ? "审核中" : 4 == state ? "认证失败" : "未认证");

        initViews();
        // States 2 and 9 start with four empty slots instead of fetching existing certificates;
        // every other state requests the current ones.
        if (2 == state || 9 == state) {
            if (9 == state) {
                helperUid = intent.getStringExtra("uid");
            }
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
        } else {
            loadCertificate();
        }

        // Holds four entries so that submitCredentials builds one position per slot.
        imageUrls = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            imageUrls.add("");
        }
    }

    private void loadCertificate() {
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.mall.example/index.php/rrg/user/user_certificate",
                params, new CertificateLoadCallback(this));
    }

    private void initViews() {
        titleText(R.string.mine_approve_credentials);
        loadingView = findViewById(R.id.mine_approve_credentials_loading);
        loadingProgress = findViewById(R.id.mine_approve_credentials_loading_prog);
        loadingText = (TextView) findViewById(R.id.mine_approve_credentials_loading_text);

        findViewById(R.id.mine_approve_credentials_view_toExample)
                .setOnClickListener(this);
        exampleImage = (ImageView) findViewById(R.id.mine_approve_credentials_view_example);
        exampleImage.setOnClickListener(this);

        int size = imageIds.length;
        for (int i = 0; i < size; i++) {
            imageViews.add((ImageView) findViewById(imageIds[i]));
            loadingViews.add(findViewById(loadingIds[i]));
            loadingImageViews.add(findViewById(loadingImageIds[i]));
            progViews.add(findViewById(progIds[i]));
            textViews.add((TextView) findViewById(textIds[i]));
        }

        sureButton = findViewById(R.id.mine_approve_credentials_btn_sure);
        sureButton.setOnClickListener(this);
        // Approved and under-review states are read-only, so there is nothing to submit.
        if (1 == state || 3 == state) {
            sureButton.setVisibility(View.GONE);
        }

    }

    // Entry points used by the callback classes of this package.
    static void showImage(MineApproveCredentialsActivity activity, int i) {
        activity.showImage(i);
    }

    /**
     * Shows slot i's stored path with the status label over it, hiding the add icon and the
     * spinner.
     */
    private void showImage(int i) {
        loadingViews.get(i).setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(imagePaths.get(i),
                imageViews.get(i), ImageOptions.defaultOptions());
        loadingImageViews.get(i).setVisibility(View.GONE);
        progViews.get(i).setVisibility(View.GONE);
        textViews.get(i).setVisibility(View.VISIBLE);
        textViews.get(i).setText(statusText);
    }

    /**
     * The overlay stays visible but is disabled, so the slot cannot be tapped again during the
     * upload.
     */
    private void showUploading() {
        loadingViews.get(currentIndex).setVisibility(View.VISIBLE);
        loadingViews.get(currentIndex).setEnabled(false);
        loadingImageViews.get(currentIndex).setVisibility(View.GONE);
        progViews.get(currentIndex).setVisibility(View.VISIBLE);
        textViews.get(currentIndex).setVisibility(View.GONE);
        ToastUtils2.showLong(context, "图片开始上传,请稍后");
    }

    static void onUploadSuccess(MineApproveCredentialsActivity activity, String url, String img) {
        activity.onUploadSuccess(url, img);
    }

    /**
     * url is kept for display and for the look button, while img is what gets submitted.
     * Concatenating with "" turns a null url into the text "null" instead of passing null.
     */
    private void onUploadSuccess(String url, String img) {
        loadingViews.get(currentIndex).setEnabled(true);
        imagePaths.set(currentIndex, url);
        imageUrls.set(currentIndex, img);
        ImageLoader.getInstance().displayImage("" + url,
                imageViews.get(currentIndex), ImageOptions.defaultOptions());
        loadingViews.get(currentIndex).setVisibility(View.GONE);
        loadingImageViews.get(currentIndex).setVisibility(View.GONE);
        progViews.get(currentIndex).setVisibility(View.VISIBLE);
        textViews.get(currentIndex).setVisibility(View.GONE);
        ToastUtils2.showLong(context, "恭喜!图片上传成功");
    }

    static void showUploadError(MineApproveCredentialsActivity activity, String msg) {
        activity.showUploadError(msg);
    }

    /**
     * Enables the slot again and leaves the overlay showing the message, so the user can tap it to
     * pick another photo.
     */
    private void showUploadError(String msg) {
        loadingViews.get(currentIndex).setEnabled(true);
        loadingViews.get(currentIndex).setVisibility(View.VISIBLE);
        loadingImageViews.get(currentIndex).setVisibility(View.GONE);
        progViews.get(currentIndex).setVisibility(View.GONE);
        textViews.get(currentIndex).setVisibility(View.VISIBLE);
        textViews.get(currentIndex).setText(msg);
        ToastUtils2.showLong(context, msg);
    }

    public void addImage(View v) {
        if (uploading) {
            ToastUtils2.show(context, "请稍后,当前有上传任务");
            return;
        }

        // If the tapped id matches no overlay, currentIndex keeps its previous value.
        int size = loadingViews.size();
        for (int i = 0; i < size; i++) {
            if (v.getId() == loadingViews.get(i).getId()) {
                currentIndex = i;
            }
        }

        if (2 == state || 4 == state || 9 == state) {
            showPickDialog();
        } else {
            // In read-only states a tap on the overlay only hides it, uncovering the image
            // beneath.
            loadingViews.get(currentIndex).setVisibility(View.GONE);
        }
    }

    public void lookImage(View v) {
        // Taps on the image itself do nothing outside the editable states.
        if (2 == state || 4 == state || 9 == state) {
            if (uploading) {
                ToastUtils2.show(context, "请稍后,当前有上传任务");
                return;
            }
            int size = imageViews.size();
            for (int i = 0; i < size; i++) {
                if (v.getId() == imageViews.get(i).getId()) {
                    currentIndex = i;
                }
            }
            showPickDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_approve_credentials_view_toExample:
            showExample();
            break;

        case R.id.mine_approve_credentials_btn_sure:
            submitCredentials();
            break;
        }
    }

    private void submitCredentials() {
        StringBuffer imgStr = new StringBuffer();
        for (String i : imageUrls) {
            // An empty slot stops the submit in states 2 and 9. In other states it still adds a
            // bare comma, so the names after it keep their positions.
            if (TextUtils.isEmpty(i)) {
                if (2 == state || 9 == state) {
                    ToastUtils2.showLong(context, "四张照片必须全部上传!");
                    return;
                } else {
                    imgStr.append(",");
                }
            } else {
                imgStr.append("," + i);
            }
        }

        // Disabled before the request so it cannot be sent twice.
        sureButton.setEnabled(false);
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (9 == state && !TextUtils.isEmpty(helperUid)) {
            params.put("helper", helperUid);
        }
        // Every entry begins with a comma, so substring(1) drops only the first one. For example,
        // names a, empty, c and d in state 4 build ",a,,c,d" and send "a,,c,d".
        params.put("imgs", imgStr.substring(1));
        String url;
        // State 9 uses the seller-side certificate request together with helper; every other state
        // uses the user's own certificate edit.
        if (9 == state) {
            url = "http://app.mall.example/index.php/" + "rrg/seller/certificate";
        } else {
            url = "http://app.mall.example/index.php/" + "rrg/user/user_certificate_edit";
        }
        http.get(url, params, new CertificateSubmitCallback(this));
    }

    private void showPickDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setContentView(R.layout.dialog_item_addphotos);
        View lookBtn = window.findViewById(R.id.dialog_addphotos_btn_look);
        // Look is offered only in editable states and only for a slot that already has a path.
        if ((2 == state || 4 == state || 9 == state) && !TextUtils.isEmpty(imagePaths.get(currentIndex))) {
            lookBtn.setVisibility(View.VISIBLE);
        } else {
            lookBtn.setVisibility(View.GONE);
        }

        window.findViewById(R.id.dialog_addphotos_cancle)
                .setOnClickListener(new CancelDialogListener(this, dialog));
        window.findViewById(R.id.dialog_addphotos_btn_cancle)
                .setOnClickListener(new CancelButtonListener(this, dialog));
        window.findViewById(R.id.dialog_addphotos_btn_cammer)
                .setOnClickListener(new CameraButtonListener(this, dialog));

        window.findViewById(R.id.dialog_addphotos_btn_photo)
                .setOnClickListener(new PhotoButtonListener(this, dialog));

        lookBtn.setOnClickListener(new LookButtonListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                String path = ImageUtils.getPathFromIntent(context, data);
                uploadImage(path);
            } else {
                String path = ImageUtils.getPathFromUri(context, photoUri);
                uploadImage(path);
            }
        }
    }

    private void uploadImage(String path) {
        // The slot switches to its uploading look before the file is opened.
        showUploading();
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        try {
            params.put("image", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            loge.er(e);
            ToastUtils2.showLong(context, R.string.toast_msg_errorPhoto);
            return;
        }
        uploading = true;
        http.post("https://app.mall.example/index.php/rrg/file/upload", params,
                new UploadCallback(this));
    }

    @Override
    public void btnFinish(View v) {
        hideExample();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Returning false reports the key as unhandled, although hideExample has already
            // closed the screen if no example was showing.
            hideExample();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExample() {
        if (!exampleShown) {
            exampleShown = true;
            exampleImage.setVisibility(View.VISIBLE);
            // Slides the example in from its own width to zero over 300 ms; calls while it is
            // already shown are ignored.
            ObjectAnimator.ofFloat(exampleImage, "translationX", exampleImage.getWidth(), 0)
                    .setDuration(300).start();
        }
    }

    private void hideExample() {
        if (exampleShown) {
            exampleShown = false;
            ObjectAnimator.ofFloat(exampleImage, "translationX", 0, ScreenUtils.getScreenWidth(context))
                    .setDuration(300).start();
            // The delay matches the 300 ms animation, so the follow-up runs once the slide-out has
            // finished.
            exampleImage.postDelayed(new HideExampleRunnable(this), 300);
        } else {
            // With no example open, both the back key and the finish action close the screen.
            finish();
        }
    }
}
