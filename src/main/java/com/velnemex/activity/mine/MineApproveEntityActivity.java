/*
 * Lets the user fill in an entity verification record: eight text fields, a bank spinner, six date
 * fields and three image upload slots. onCreate reads the "state" extra, then binds the views and
 * the spinner, then requests the saved record with the user token; the callbacks are given this
 * activity. Tapping an image slot opens a camera/gallery dialog, but only when state is 2 or 4.
 * The picked file returns through onActivityResult and is posted by uploadImage. The submit button
 * gathers every non-empty field, chosen date and image URL into one request.
 */
package com.velnemex.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ImageOptions;
import com.velnemex.utils.ImageUtils;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class MineApproveEntityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two request codes tell camera and gallery results apart in onActivityResult; any
     * RESULT_OK code other than REQUEST_PICK is treated as a camera shot read from photoUri.
     */
    static final int REQUEST_CAPTURE = 11;// 拍摄照片的ID
    private static final int REQUEST_PICK = 12;// 从相册选择照片的ID
    Context context = this;
    /**
     * Read from the "state" intent extra, defaulting to 0; showPhotoDialog returns at once unless
     * this is 2 or 4, so other values make the upload slots ignore taps.
     */
    int state;
    /**
     * onActivityResult reads this for camera results, so it must hold the capture target before
     * the camera is launched.
     */
    Uri photoUri;// 拍摄照片的文件路径

    /**
     * onClick reads this when the retry text is tapped: true only hides the overlay, false runs
     * loadEntity again. loadEntity resets it to false.
     */
    boolean loading;
    View loadingView;
    View loadingProgress;
    TextView loadingText;

    EditText accountName;
    EditText accountAddress;
    EditText licenseNumber;
    EditText serviceName;
    EditText ssCode;
    EditText stCode;
    EditText bankAccount;
    EditText bankAddress;

    Spinner bankSpinner;// 银行选择
    ArrayList<HashMap<String, String>> bankList;// 银行列表
    SimpleAdapter bankAdapter;// 银行列表适配器
    /**
     * Binds the "name" entry of each bankList map to the text1 view of the dropdown row.
     */
    private String[] fromKeys = {"name"};
    private int[] toViewIds = {android.R.id.text1};
    /**
     * submitEntity always sends this as "bank", so this starting value is posted unless
     * BankSelectListener replaces it.
     */
    String bankName = "bug";// 银行名称

    /**
     * While true, showPhotoDialog shows a toast and returns, which keeps currentUploadIndex fixed
     * during an upload.
     */
    boolean uploading;
    private int[] uploadViewIds = {
            R.id.mine_approve_entity_view_upload1,
            R.id.mine_approve_entity_view_upload2,
            R.id.mine_approve_entity_view_upload3};
    private int[] uploadImageIds = {
            R.id.mine_approve_entity_image_upload1,
            R.id.mine_approve_entity_image_upload2,
            R.id.mine_approve_entity_image_upload3};
    ArrayList<TextView> uploadTexts = new ArrayList<TextView>();
    ArrayList<ImageView> uploadImages = new ArrayList<ImageView>();
    /**
     * Stays -1 until showPhotoDialog sets it; uploadImage indexes the slot lists with it.
     */
    int currentUploadIndex = -1;
    /**
     * Entry i feeds slot i in refreshUploadViews, and showPhotoDialog calls get(index). The list
     * therefore needs index+1 entries before a slot is tapped, and no more than three entries in
     * all.
     */
    ArrayList<String> uploadImageUrls = new ArrayList<String>();// url

    ArrayList<TextView> timeViews;// 时间TextView集合
    HashMap<String, String> timeValues;// 选择时间
    /**
     * Index i here matches timeKeys[i] and timeParams[i]. Tapping the time12 view (index 1) stores
     * "SLEtime", which is sent as "sletime".
     */
    private int[] timeViewIds = {
            R.id.mine_approve_entity_text_time1,
            R.id.mine_approve_entity_text_time12,
            R.id.mine_approve_entity_text_time2,
            R.id.mine_approve_entity_text_time22,
            R.id.mine_approve_entity_text_time3,
            R.id.mine_approve_entity_text_time32};
    int currentTimeIndex = -1;
    String[] timeKeys = {"SLStime", "SLEtime", "SSStime", "SSEtime", "STStime", "STEtime",};
    private String[] timeParams = {"slstime", "sletime", "ssstime", "ssetime", "ststime", "stetime",};
    /**
     * Set to now in initViews, so each date dialog opens on today; Time.month is zero-based, as
     * DatePickerDialog expects.
     */
    private Time time;// 时间

    String slImageUrl;
    String ssImageUrl;
    String stImageUrl;

    View inputButton;// 提交按钮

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
        setContentView(R.layout.activity_mine_approve_entity);

        Intent intent = getIntent();
        state = intent.getIntExtra("state", 0);

        // initViews must run before loadEntity, which shows loadingView and writes loadingText;
        // calling them in another order would hit null views.
        initViews();// 初始化
        initSpinner();// 初始化银行选择
        loadEntity();
    }

    /**
     * 初始化
     */
    private void loadEntity() {
        // The "加载中..." text marks a request in flight, and onClick ignores taps while it is shown.
        loading = false;
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // Only the token is sent; LoadEntityCallback handles the reply.
        http.get("http://app.shop.example/index.php/mall/user/user_entity", params, new LoadEntityCallback(this));
    }

    /**
     * 初始化spinner
     */
    private void initSpinner() {
        bankList = new ArrayList<HashMap<String, String>>();
        // The adapter wraps bankList itself, so maps added to that list appear in the spinner once
        // the adapter is notified.
        bankAdapter = new SimpleAdapter(
                context,
                bankList,
                android.R.layout.simple_spinner_dropdown_item,
                fromKeys,
                toViewIds);
        bankSpinner = (Spinner) findViewById(R.id.mine_approve_entity_spinner_bank);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new BankSelectListener(this));
    }

    /**
     * 点击时间Text--弹出时间选择框
     */
    @SuppressWarnings("deprecation")
    public void timeText(View v) {
        // Finds the position of the tapped view and stores it in currentTimeIndex for
        // DateSetListener; the dialog constructor shows itself.
        int size = timeViewIds.length;
        for (int i = 0; i < size; i++) {
            if (v.getId() == timeViewIds[i]) {
                currentTimeIndex = i;
                new ClearDateDialog(
                        context,
                        new DateSetListener(this),
                        time.year,
                        time.month,
                        time.monthDay);// 显示日期选择框
            }
        }
    }

    /**
     * 清除时间
     */
    public class ClearDateDialog extends DatePickerDialog {

        public ClearDateDialog(Context context, OnDateSetListener callBack,
                               int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            // Replaces the negative button with "清除", which is handled by ClearDateListener
            // instead of simply dismissing the dialog.
            this.setButton(
                    BUTTON_NEGATIVE,
                    "清除",
                    new ClearDateListener(this));
            this.show();
        }

        // 空实现,不执行父类的onStop
        @Override
        protected void onStop() {
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleText(R.string.mine_approve_entity);

        loadingView = findViewById(R.id.mine_approve_entity_loading);
        loadingProgress = findViewById(R.id.mine_approve_entity_loading_prog);
        loadingText = (TextView) findViewById(R.id.mine_approve_entity_loading_text);
        loadingText.setOnClickListener(this);

        accountName = (EditText) findViewById(R.id.mine_approve_entity_edit0);
        accountAddress = (EditText) findViewById(R.id.mine_approve_entity_edit02);
        licenseNumber = (EditText) findViewById(R.id.mine_approve_entity_edit1);
        serviceName = (EditText) findViewById(R.id.mine_approve_entity_edit12);
        ssCode = (EditText) findViewById(R.id.mine_approve_entity_edit2);
        stCode = (EditText) findViewById(R.id.mine_approve_entity_edit3);
        bankAccount = (EditText) findViewById(R.id.mine_approve_entity_edit42);
        bankAddress = (EditText) findViewById(R.id.mine_approve_entity_edit43);

        // Both the placeholder text and the image get this activity as their click listener, so a
        // slot opens the dialog whether or not it already shows a picture.
        for (int i = 0; i < uploadViewIds.length; i++) {
            uploadTexts.add((TextView) findViewById(uploadViewIds[i]));
            uploadTexts.get(i).setOnClickListener(this);
            uploadImages.add((ImageView) findViewById(uploadImageIds[i]));
            uploadImages.get(i).setOnClickListener(this);
        }

        timeViews = new ArrayList<TextView>();
        timeValues = new HashMap<String, String>();

        time = new Time();
        time.setToNow();
        for (int v : timeViewIds) {
            timeViews.add((TextView) findViewById(v));
        }

        inputButton = findViewById(R.id.mine_approve_entity_btn_input);
        inputButton.setOnClickListener(this);
    }

    /**
     * 更新上传图片显示
     */
    final void refreshUploadViews() {
        // Bounded by the URL list, not by the three views, so a slot with no URL keeps its current
        // visibility.
        int size = uploadImageUrls.size();
        for (int i = 0; i < size; i++) {
            // The literal string "null" is treated like an empty value, and the placeholder text
            // is shown instead of an image.
            if (TextUtils.isEmpty(uploadImageUrls.get(i)) || "null".equals(uploadImageUrls.get(i))) {
                uploadTexts.get(i).setVisibility(View.VISIBLE);
                uploadImages.get(i).setVisibility(View.GONE);
            } else {
                uploadTexts.get(i).setVisibility(View.GONE);
                uploadImages.get(i).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("" + uploadImageUrls.get(i), uploadImages.get(i), ImageOptions.getDefaultOptions());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_approve_entity_btn_input://提交
                submitEntity();
                break;
            case R.id.mine_approve_entity_loading_text://加载失败(重试)
                // Matches the text set by loadEntity; once a callback changes this text, taps hide
                // the overlay or retry.
                if ("加载中...".equals(loadingText.getText().toString().trim())) {
                    break;
                }
                if (loading) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadEntity();// 初始化
                }
                break;
            // The text and image views of each slot share one case, so either one opens the dialog
            // for that index.
            case R.id.mine_approve_entity_view_upload1:
            case R.id.mine_approve_entity_image_upload1://相册1
                showPhotoDialog(0);
                break;
            case R.id.mine_approve_entity_view_upload2:
            case R.id.mine_approve_entity_image_upload2://相册2
                showPhotoDialog(1);
                break;
            case R.id.mine_approve_entity_view_upload3:
            case R.id.mine_approve_entity_image_upload3://相册3
                showPhotoDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * 提交--联网
     */
    private void submitEntity() {
        String name = accountName.getText().toString().trim();
        String address = accountAddress.getText().toString().trim();
        String licO = licenseNumber.getText().toString().trim();
        String sservice = serviceName.getText().toString().trim();
        String ssC = ssCode.getText().toString().trim();
        String stC = stCode.getText().toString().trim();
        String account = bankAccount.getText().toString().trim();
        String baddr = bankAddress.getText().toString().trim();

        // Disabled before the request goes out; nothing in this method enables it again.
        inputButton.setEnabled(false);
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // Empty fields are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(name)) {
            params.put("sname", name);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("saddress", address);

        }
        if (!TextUtils.isEmpty(licO)) {
            params.put("slnumber", licO);
        }
        if (!TextUtils.isEmpty(sservice)) {
            params.put("sservice", sservice);

        }
        if (!TextUtils.isEmpty(ssC)) {
            params.put("sscode", ssC);

        }
        if (!TextUtils.isEmpty(stC)) {
            params.put("stcode", stC);

        }
        if (!TextUtils.isEmpty(account)) {
            params.put("account", account);

        }
        // Sent even when no bank has been chosen.
        params.put("bank", bankName);
        if (!TextUtils.isEmpty(baddr)) {
            params.put("baddress", baddr);

        }
        // Only dates the user picked are sent. For example, if only "SSStime" is in timeValues,
        // the request gets just "ssstime", formatted by ImageOptions.formatTime.
        int size = timeKeys.length;
        for (int i = 0; i < size; i++) {
            if (timeValues.containsKey(timeKeys[i])) {
                params.put(timeParams[i], ImageOptions.formatTime(timeValues.get(timeKeys[i])));
            }
        }
        // These three URL fields are sent only when set; nothing in this method assigns them.
        if (!TextUtils.isEmpty(slImageUrl)) {
            params.put("slimage", slImageUrl);
        }
        if (!TextUtils.isEmpty(ssImageUrl)) {
            params.put("ssimage", ssImageUrl);
        }
        if (!TextUtils.isEmpty(stImageUrl)) {
            params.put("stimage", stImageUrl);
        }
        // SubmitEntityCallback gets the reply; the request uses GET, so every field goes in the
        // query string.
        http.get("http://app.shop.example/index.php/mall/user/user_entity_edit", params, new SubmitEntityCallback(this));
    }

    /**
     * 弹出拍照/相册对话框
     */
    private void showPhotoDialog(int index) {
        if (uploading) {
            ToastUtils2.showToast(context, "请稍后,当前有上传任务");
            return;
        }
        // Only states 2 and 4 allow editing images; in any other state, taps do nothing and no
        // message is shown.
        if (state != 2 && state != 4) {
            return;
        }
        // This is stored before the dialog opens, because onActivityResult and uploadImage later
        // use it to find the slot.
        currentUploadIndex = index;
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        Window win = mAlertDialog.getWindow();
        win.setWindowAnimations(R.style.dialogWindowAnim);
        win.setContentView(R.layout.dialog_item_addphotos);

        View look = win.findViewById(R.id.dialog_addphotos_btn_look);
        // The view button appears only when the slot already has a non-empty URL; a "null" string
        // still shows it.
        if (!TextUtils.isEmpty(uploadImageUrls.get(currentUploadIndex))) {// 有图片显示查看
            look.setVisibility(View.VISIBLE);
        } else {
            look.setVisibility(View.GONE);
        }

        View close = win.findViewById(R.id.dialog_addphotos_cancle);
        // Each listener gets the dialog so it can dismiss it; the close and cancel buttons use
        // separate listener classes.
        close.setOnClickListener(new CloseDialogListener(this, mAlertDialog));
        View cancel = win.findViewById(R.id.dialog_addphotos_btn_cancle);
        cancel.setOnClickListener(new CancelPhotoListener(this, mAlertDialog));
        View camera = win.findViewById(R.id.dialog_addphotos_btn_cammer);
        camera.setOnClickListener(new CameraPhotoListener(this, mAlertDialog));
        View gallery = win.findViewById(R.id.dialog_addphotos_btn_photo);
        gallery.setOnClickListener(new GalleryPhotoListener(this, mAlertDialog));
        look.setOnClickListener(new ViewPhotoListener(this, mAlertDialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, and the uploading flag is left unchanged.
        if (RESULT_OK == resultCode) {
            String imgPath = "";
            // A gallery result carries its content URI in the returned intent, while a camera
            // result comes from photoUri.
            if (requestCode == REQUEST_PICK) {// 选择相册
                imgPath = ImageUtils.getPath(context, data);
            } else {// 拍摄照片
                imgPath = ImageUtils.getPath(context, photoUri);
            }
            // The path goes straight to uploadImage without being checked for empty.
            uploadImage(imgPath);
        }
    }

    /**
     * 上传照片
     *
     * @param imagePath
     */
    private void uploadImage(String imagePath) {
        // The flag is set first, so the dialog stays blocked for the whole upload.
        uploading = true;
        // The current image is hidden behind a disabled "uploading" text until UploadImageCallback
        // updates the slot.
        uploadImages.get(currentUploadIndex).setVisibility(View.GONE);
        uploadTexts.get(currentUploadIndex).setVisibility(View.VISIBLE);
        uploadTexts.get(currentUploadIndex).setText("图片上传中...");
        uploadTexts.get(currentUploadIndex).setEnabled(false);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // AjaxParams.put with a File throws FileNotFoundException; when that happens, the flag is
        // cleared so another upload can start, and an error toast is shown.
        try {
            params.put("image", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            loge.e(e);
            uploading = false;
            ToastUtils2.showToastLong(context, R.string.toast_msg_errorPhoto);
            return;
        }
        // The image is sent with POST, unlike the GET used for loading and submitting the record.
        http.post("https://app.shop.example/index.php/mall/file/upload", params, new UploadImageCallback(this));
    }

}
