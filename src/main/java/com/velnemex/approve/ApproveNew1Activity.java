/*
 * Collects a user's bank-card details for real-name verification and submits them together with
 * the identity data already held in toolsUserApprove. On a fresh start the bank list is fetched
 * from the server; after recreation it is restored from saved state. The card number and bank name
 * come from photographing the card, which then runs OCR and an image upload, while the location,
 * branch and password come from other screens or dialogs whose results return through
 * onActivityResult. The fields bankId, branchId, city and passwordStr carry those choices to
 * btnAccount, which checks them in a fixed order and posts everything. On success it launches the
 * next step, and this page finishes when that step returns.
 */
package com.velnemex.approve;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.RecognizeService;
import com.baidu.ai.base.util.Base64Utils;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idcard.TengineID;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面说明：实名验证
 */
public class ApproveNew1Activity extends ApproveNewOcrBaseActivity implements View.OnClickListener{

    /**
     * Request code for the card photo. Only results with this code go to OCR; codes 18, 19 and
     * REQUEST_CODE_NEXT are handled separately.
     */
    private static final int REQUEST_CODE_BANKCARD = 111;    //銀行卡

    /**
     * Where the camera writes the card photo and where OCR and the upload read it back from. It is
     * set in onCreate, before any capture can start.
     */
    private String filePath;

    private Context context;
    private View viewBank;
    private TextView textBank;
    private TextView textBranch;
    private TextView textLocation;
    private TextView textPassword;
    private EditText textCard;
    private EditText editPhone;

    /**
     * Province and city picked in the address dialog. It must be set before a branch can be
     * chosen, and it supplies provinceid and cityid on submit.
     */
    private  SubmitCity city;
    /**
     * Withdrawal password kept in memory and in saved state. The screen only ever shows a mask for
     * it.
     */
    private  String passwordStr;  //密码
    /**
     * Banks returned by the server, used both to match the OCR bank name and to fill the
     * drop-down. It stays null until the request succeeds.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Built once, on first open, from the names then in listBank. A later reload of listBank does
     * not rebuild its labels.
     */
    private ListPopupWindow popBank;
    /**
     * Server id of the chosen bank, set either by name matching or by a drop-down pick. It is
     * checked before branch selection and again on submit.
     */
    private String bankId;
    /**
     * Branch id returned by the branch picker with result 23.
     */
    private String branchId;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = new File(getFilesDir(), "rrg/abc.jpg").getPath();
        setContentView(R.layout.activity_approve_new1);

        context = this;

        initView();//初始化控件

        // After recreation the saved list and choices are reused and no request is sent. bankId is
        // not saved, so setBankName recomputes it from the stored bank name.
        if (savedInstanceState != null) {
            listBank = savedInstanceState.getParcelableArrayList("listBank");
            city = savedInstanceState.getParcelable("city");
            branchId = savedInstanceState.getString("branchId");
            textBranch.setText(savedInstanceState.getString("branchString"));
            editPhone.setText(savedInstanceState.getString("phone"));
            setPassword(savedInstanceState.getString("passwordStr"));
            setBankName();
        } else {
            initData();
        }

        // Card number saved by an earlier OCR run. When there is none, the field stays disabled
        // until a card photo has been recognised.
        String bankNum = toolsUserApprove.getBankNum();
        if (TextUtils.isEmpty(bankNum)) {
            textCard.setEnabled(false);
        } else {
            textCard.setText(bankNum);
        }
    }

    @Override
    protected TengineID initTengineID() {
        return TengineID.TIDBANK;
    }


    //获取银行列表
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // The list request always sends type "1".
        map.put("type", "1");
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            JSONObject obj = new JSONObject(json);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoBusinessBankList>>(){}.getType();
                            // Any parse failure, including a missing bankList key, goes to
                            // onJsonError and leaves listBank as it was.
                            listBank = gson.fromJson(obj.getJSONArray("bankList").toString(),type);
                            // Matching runs only once the list has arrived, because with no list
                            // getBankInfo returns null.
                            setBankName();
                        } catch (Exception e) {
                            onJsonError(e);
                        }

                    }
                });
    }

    private void initView() {

        initHeadView();//初始化头部view

        findViewById(R.id.card_btn).setOnClickListener(this);
        textCard = findViewById(R.id.card);//银行卡卡号

        findViewById(R.id.bank).setOnClickListener(this);
        viewBank = findViewById(R.id.bank_title);
        textBank = findViewById(R.id.bank_text);//开户银行

        findViewById(R.id.location).setOnClickListener(this);
        textLocation =findViewById(R.id.location_text);//开户银行所在地

        findViewById(R.id.branch).setOnClickListener(this);
        textBranch = findViewById(R.id.branch_text);//开户行支行

        editPhone = findViewById(R.id.phone_edit);//预留手机号

        findViewById(R.id.password).setOnClickListener(this);
        textPassword = findViewById(R.id.password_text);//提现密码

        findViewById(R.id.btn).setOnClickListener(this);//确定
    }

    private void setBankName() {
        // Matches the stored bank name from OCR or the drop-down against the list. With no match,
        // the previous bankId and label are kept.
        InfoBusinessBankList bank = getBankInfo(toolsUserApprove.getBankName(), listBank, 0);
        if (bank != null) {
            bankId = bank.getId();
            textBank.setText(bank.getName());
        }
    }

    private void setPassword(String password) {
        // An empty value is ignored, so restoring a state with no password does not clear one that
        // is already set.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        passwordStr = password;
        textPassword.setText("******");
    }

    //初始化head
    private void initHeadView() {
        setTitleText("实名认证");//设置title文字

        // Marks the first two progress steps as done. Tapping the third step submits, just like
        // the confirm button.
        findViewById(R.id.approve_item0).setSelected(true);
        findViewById(R.id.approve_item1).setSelected(true);
        findViewById(R.id.approve_item2).setOnClickListener(this);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listBank", listBank);
        outState.putParcelable("city", city);
        outState.putString("branchId", branchId);
        // The branch name is saved from the view's text, because only its id is held in a field.
        outState.putString("branchString", textBranch.getText().toString().trim());
        outState.putString("phone", editPhone.getText().toString().trim());
        outState.putString("passwordStr", passwordStr);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loge.e("资料认证页面1" + "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            showProgressDialog();
            // Chain of callbacks: OCR result, then parse, then load the photo as a bitmap, then
            // upload, then save and display. The progress dialog is dismissed only at the end of
            // the upload callback.
            RecognizeService.recBankCard(this, filePath,ocr -> {
                BankCardResult bankCardInfo = GsonUtils.fromJson(ocr, BankCardResult.class);
                Bitmap bitmap = ImageUtils.getBitmap(FileUtils.getFileByPath(filePath));
                uploadImage(bitmap, (imageId, imageBase64) -> {
                    // Spaces from the OCR text are removed, so "6222 0000 1111" becomes
                    // "622200001111".
                    final String bankNum = bankCardInfo.getBankCardNumber().replace(" ", "");
                    final String bankName = bankCardInfo.getBankName();
                    toolsUserApprove.saveBankImageId(imageId);
                    toolsUserApprove.saveBankName(bankName);
                    toolsUserApprove.saveBankNum(bankNum);
                    textBank.setText(bankName);
                    textCard.setText(bankNum);
                    textCard.setEnabled(true);
                    // Runs after saveBankName so that bankId follows the newly recognised bank
                    // name.
                    setBankName();
                    dismissProgressDialog();
                });
            });
        } else {
            // Whatever the next approval step returns, this page finishes. Result 23 is passed
            // through, overriding the 22 set on submit.
            if (REQUEST_CODE_NEXT == requestCode) {
                if (23 == resultCode) {
                    setResult(23);
                }
                finish();
                return;
            }

            // Address picker result. Only resultCode 8 carries a city; any other result leaves the
            // current choice unchanged.
            if (19 == requestCode) {
                if (8 == resultCode) {
                    //设置银行的开户行所在地
                    city = data.getParcelableExtra("city");
                    textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
                }
                return;
            }

            // Branch picker result. Only resultCode 23 carries an id and a name.
            if (18 == requestCode) {
                if (23 == resultCode) {
                    //支行
                    branchId = data.getStringExtra("id");
                    textBranch.setText(data.getStringExtra("name"));
                }

            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's next-step item and the confirm button share the same submit path.
            case R.id.approve_item2://下一步
            case R.id.btn:
                btnAccount();
                break;
            case R.id.bank:
                btnBank();
                break;
            case R.id.branch:
                btnBranch();
                break;
            case R.id.card_btn:
                btnCard();
                break;
            case R.id.location:
                btnLocation();
                break;
            case R.id.password:
                btnPassword();
                break;
        }
    }

    private void btnCard() {
        // Asks for confirmation before a filled-in card number is replaced by a new photo.
        if (!TextUtils.isEmpty(textCard.getText())) {
            ToolsDialog.showSureDialogCancelableTrue(
                    context,
                    "银行卡号已填写，是否重新填写？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toCardOcr();
                        }
                    });
            return;
        }

        toCardOcr();
    }

    private void toCardOcr() {
        // Deletes and recreates the target file so the camera writes into an empty one. If that
        // fails, capture is not started.
        if (!FileUtils.createFileByDeleteOldFile(filePath)) {
            return;
        }

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", filePath);
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
    }

    private void btnBank() {
        // A card number is required before a bank can be picked by hand.
        if (TextUtils.isEmpty(textCard.getText())) {
            showSnackbar("请先输入银行卡账号");
            return;
        }

        if (popBank == null) {
            if (listBank == null || listBank.isEmpty()) {
                ToolsDialog.showHintDialog(
                        context,
                        "银行列表加载失败，请检查网络后点击重试！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initData();
                            }
                        });
                return;
            }

            // The popup width is the screen width minus the width of the bank label, so it spans
            // the rest of the row.
            int width = ToolsSize.getScreenWidth() - viewBank.getWidth();
            int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);

            ArrayList<String> list = new ArrayList<>();
            for (InfoBusinessBankList bank : listBank) {
                list.add(bank.getName());
            }

            popBank = new ListPopupWindow(context, width, height, list);
            popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes listBank directly, because the labels were built from
                    // it in the same order.
                    InfoBusinessBankList bank = listBank.get(position);
                    String name = bank.getName();
                    textBank.setText(name);
                    toolsUserApprove.saveBankName(name);
                    bankId = bank.getId();
                }
            });
        }

        popBank.showAsDropDown(textBank, 0, 1);
    }

    //根据银行名称得到银行信息
    private InfoBusinessBankList getBankInfo(String bankName, ArrayList<InfoBusinessBankList> listBank, int length) {
        // A missing name or an empty list returns null. Filtering that leaves no candidates also
        // ends here, as null.
        if (TextUtils.isEmpty(bankName) || listBank == null || listBank.isEmpty()) {
            return null;
        }

        try {
            // Narrows the list one character at a time: each call keeps banks whose name contains
            // the character at index length, then recurses with length+1. It returns the first
            // entry once one candidate remains or once two characters have been checked. For "ABC
            // Bank" against [ABC Bank, AB Trust, CD Bank], 'A' keeps two entries, 'B' keeps both,
            // and at length 2 it returns ABC Bank.
            if (1 == listBank.size() || 2 == length) {
                return listBank.get(0);
            }

            ArrayList<InfoBusinessBankList> listNew = new ArrayList<>();

            int end = length + 1;
            // A bank name shorter than end throws here, and the catch turns that into null.
            CharSequence name = bankName.subSequence(length, end);
            for (InfoBusinessBankList bank : listBank) {
                if (bank.getName().contains(name)) {
                    listNew.add(bank);
                }
            }

            return getBankInfo(bankName, listNew, end);
        } catch (Exception e) {
            return null;
        }
    }

    private void btnLocation() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        if (city != null) {
            intent.putExtra("city", city);
        }
        // Opens the address picker in mode 2 with request code 19. The chosen city comes back with
        // resultCode 8.
        intent.putExtra("mode", 2);
        startActivityForResult(intent, 19);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 选择支行 判断银行和位置不为空时才跳到选择支行的界面
     */
    public void btnBranch() {

        // Branch lookup needs both a bank id and a city, which are passed as extras.
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }
        if (city == null) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }
        Intent intent = new Intent(context, ApproveBankLineActivity.class);
        intent.putExtra("bankId", Integer.valueOf(bankId));
        intent.putExtra("cityId", city.getIdCity());
        startActivityForResult(intent, 18);
    }

    private void btnPassword() {
        // Opens the dialog in mode 1. Once a password is entered, it is stored and submission is
        // tried at once.
        new DialogPassword(
                context,
                1)
                .setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String passwordNew) {
                        setPassword(passwordNew);
                        btnAccount();
                    }
                });
    }

    private void btnAccount() {
        // A non-empty message means the identity step is incomplete. It is shown and nothing is
        // sent.
        String message = toolsUserApprove.getIdentityCardMessage();
        if (!TextUtils.isEmpty(message)) {
            showSnackbar(message);
            return;
        }

        String imageBank = toolsUserApprove.getBankImageId();
        if (TextUtils.isEmpty(imageBank)) {
            showSnackbar("银行卡照片上传失败！请重新拍摄上传");
            return;
        }

        String card = textCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            showSnackbar("请正确填写您的储蓄卡卡号");
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            showSnackbar("请选择开户银行");
            return;
        }

        if (city == null) {
            showSnackbar("请选择开户行所在地");
            return;
        }

        if (TextUtils.isEmpty(branchId)) {
            showSnackbar("请选择开户行支行");
            return;
        }

        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError("请正确填写银行预留手机号");
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        if (TextUtils.isEmpty(passwordStr)) {
            showSnackbar("请设置您的提现密码");
            return;
        }

        // Identity fields from the earlier step are combined with this page's bank fields.
        Map<String, String> map = new HashMap<>();
            map.put("name", toolsUserApprove.getName());
            map.put("id_no", toolsUserApprove.getIdNum());
            map.put("idcard_front_img", toolsUserApprove.getImageFrontId());
            map.put("period", toolsUserApprove.getPeriod());
            map.put("idcard_back_img", toolsUserApprove.getImageBackId());
        map.put("bank_no", card);
        map.put("bank_id", bankId);//银行ID
        map.put("provinceid", city.getIdProvince() + "");//省ID
        map.put("cityid", city.getIdCity() + "");//城市ID
        map.put("bank_number", branchId);//支行ID
        map.put("bank_branch", textBranch.getText().toString().trim());//支行
        map.put("phone", phone);//银行预留手机号
        map.put("hand_card_img", toolsUserApprove.getImageId()); //手持身份证照片

        map.put("bank_card_img", imageBank);//银行卡照片
        map.put("password", passwordStr);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_auth")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);

                        //标识实名
                        toolsUserApprove.clear();
                        ToolsUser.saveUserCanFace(true);

                        // Result 22 is reported to the caller unless the next step returns 23,
                        // which replaces it.
                        setResult(22);
                        ToolsToast.showToast("实名认证成功！\n请继续进行人脸识别认证。");

                        // When the next step returns, onActivityResult finishes this page.
                        startActivityForResult(
                                new Intent(
                                        context,
                                        ApproveNew2Activity.class),
                                REQUEST_CODE_NEXT);
                    }
                });
    }

    public Bitmap getBase64Bitmap(String imageBase64) {
        // Decodes the Base64 text to bytes, then to a bitmap.
        byte[] decode = Base64Utils.decode(imageBase64, 2);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    //提示框要求当前view已经存在父布局
    private void showSnackbar(String message) {
        // Anchored to textCard, which is attached to the layout as the snackbar requires.
        showSnackbar(textCard, message);
    }

    @Override
    public void btnFinish(View view) {
        // The header's finish button and the back key both ask for confirmation before leaving
        // without submitting.
        toFinish();
    }

    @Override
    public void onBackPressed() {
        toFinish();
    }

    private void toFinish() {
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "资料未提交，是否离开当前界面？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
