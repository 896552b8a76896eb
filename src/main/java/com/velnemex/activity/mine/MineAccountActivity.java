/*
 * Binds, views or rebinds a bank withdrawal account on a two-page ViewFlipper: a status page with
 * card image, number and state label, and an edit form. The int state from the launching intent
 * drives the flow. -1 fetches the auth status first, 2 jumps straight to the form, and other
 * values fill the status page from intent extras. The bank picker and PayPasswordActivity share
 * request code 12, and the city picker uses 33; results arrive in onActivityResult. A missing pay
 * password detours through PayPasswordActivity, whose result re-enters btnSure. Network replies go
 * to separate callback classes that receive this activity.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.PayPasswordActivity;
import com.velnemex.info.MyinfoBank;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.ConfirmDialog;
import com.velnemex.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class MineAccountActivity extends BaseActivity implements View.OnClickListener {
    // state; 当前状态 -1，刷新 2、未提交认证状态，1、认证成功，3、审核中，4、审核失败 ,9换绑

    Context context;

    private ViewFlipper stepFlipper;

    private View extraGroup;
    int defaultCode = 99;

    ImageView bankBgImage;
    TextView bankNoText;
    TextView statusText;
    TextView bankErrorText;
    private View editGroup;
    private View editGroupTwo;
    private View readonlyGroup;

    EditText cardNoEdit;
    TextView bankNameView;
    TextView cityView;
    EditText branchEdit;
    EditText holderNameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    EditText verifyCodeEdit;
    TextView sendCodeButton;

    /**
     * The initial 2 is overwritten in onCreate by the intent extra, whose default is -1.
     */
    int state = 2;
    /**
     * Nothing in this class assigns the list; onClick refuses to open the bank picker while it is
     * null or empty.
     */
    ArrayList<MyinfoBank> bankList;

    /**
     * 0 means no bank chosen, and btnSure rejects it; set from the picker's result code 8.
     */
    int bankId;
    /**
     * Null until the city picker returns; when set, it is passed back to the picker on reopen.
     */
    private SubmitCity selectedCity;
    /**
     * Only set from PayPasswordActivity's result 88; btnSure requires it only in states 2 and 4.
     */
    private String payPassword;

    final void loadAuthStatus() {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "认证状态刷新中…");
        // The dialog is handed to AccountAuthStatusCallback; nothing here dismisses it, but
        // tapping outside closes it.
        dialog.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.mall.example/index.php/rrg/user/auth_manage", params, new AccountAuthStatusCallback(this, dialog));
    }

    /**
     * Code 1 turns the button into a retry and adds a cancel listener; any other code gives a
     * single acknowledge button. The code is forwarded to AccountAlertConfirmListener, which
     * decides what confirming does.
     */
    final void showAlert(String message, final int code) {
        final ConfirmDialog alert = new ConfirmDialog(context);
        alert.setMessage(message);

        String textOk = "知道了";
        if (1 == code) {// 重试
            textOk = "重试";
            alert.setNegativeListener(new AccountAlertCancelListener(this, alert));
        }

        alert.setPositiveButton(textOk, new AccountAlertConfirmListener(this, code, alert));
        alert.show();
    }

    /**
     * pendingTask is removed from this handler in onDestroy if set, so a delayed post cannot run
     * after the activity is destroyed.
     */
    Handler handler = new Handler();
    /**
     * Read by btnImage and switchToChange: while false, both reload bank info before flipping
     * pages.
     */
    boolean verified;

    /** 更新界面显示 */
    private void updateFieldStates() {
        boolean editMode = state != 1 && state != 3;

        cardNoEdit.setEnabled(editMode);
        bankNameView.setEnabled(editMode);
        cityView.setEnabled(editMode);
        branchEdit.setEnabled(editMode);
        // While rebinding (9), holder name and ID number stay fixed, and only card, bank, city,
        // branch and phone are editable.
        holderNameEdit.setEnabled(editMode && state != 9);
        idCardEdit.setEnabled(editMode && state != 9);
        phoneEdit.setEnabled(editMode);

        editGroup.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editGroupTwo.setVisibility(editMode ? View.VISIBLE : View.GONE);
        readonlyGroup.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    Runnable pendingTask;

    /**
     * Steps back from rebinding. Example: state 9 with verified true sets state to 1, and
     * loadBankInfo then locks the fields. The flipper always advances, whether or not a reload
     * happened.
     */
    private void btnImage() {
        if (!verified || state == 9) {
            if (state == 9) {
                state = 1;
            }
            loadBankInfo();
        }
        showNextStep();
    }

    /**
     * Checks run in a fixed order, and the first empty field or missing choice stops with a toast.
     * No request is sent until all of them pass.
     */
    private void btnSure() {
        String bankno = cardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankno)) {
            ToastUtil.show("卡号必须填写");
            return;
        }

        if (bankId == 0) {
            ToastUtil.show("必须选择所选银行");
            return;
        }

        if (selectedCity == null) {
            ToastUtil.show("必须选择所选开户行所在地");
            return;
        }

        String branch = branchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(branch)) {
            ToastUtil.show("开户行必须填写");
            return;
        }

        String accountName = holderNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
            ToastUtil.show("持卡人姓名必须填写");
            return;
        }

        String idCode = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCode)) {
            ToastUtil.show("身份证必须填写");
            return;
        }

        String phoneStr = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.show("手机号必须填写");
            return;
        }

        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show("验证码必须填写");
            return;
        }

        if ((state == 4 || state == 2) && TextUtils.isEmpty(payPassword)) {
            ToastUtil.show("为了您的账户安全，请先设置提现密码");

            Intent intent = new Intent(context, PayPasswordActivity.class);
            intent.putExtra("payMode", 1);
            startActivityForResult(intent, 12);
            overridePendingTransition(R.anim.in_from_bottom, 0);
            // 请先设置密码
            return;
        }

        // Unlike the other dialogs here, this one is not closed by touching outside; it is handed
        // to AccountBankSubmitCallback.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "账户信息提交中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "1");
        params.put("id_no", idCode);
        params.put("name", accountName);
        // Numeric ids are sent as decimal strings through concatenation with the empty string.
        params.put("bank_id", bankId + "");
        params.put("bank_no", bankno);
        params.put("phone", phoneStr);
        params.put("bank_branch", branch);
        params.put("password", payPassword);
        params.put("provinceid", selectedCity.getIdProvince() + "");
        params.put("cityid", selectedCity.getIdCity() + "");

        params.put("verify_code", verifyCode);
        // chg_flag marks the submission as a rebind of an existing account.
        if (state == 9) {
            loge.e("现在是换绑状态____");
            params.put("chg_flag", "1");
        }

        http.post("https://app.mall.example/index.php/rrg/user/user_bank_edit", params, new AccountBankSubmitCallback(this, params, dialog));
    }

    /** 返回页面显示的信息 */
    final void loadBankInfo() {
        final ProgressDialog dialog = ProgressDialog.show(context, "", "认证状态刷新中…");
        dialog.setCanceledOnTouchOutside(true);
        // Applies the current state's enabled and visibility rules before the request, so the form
        // already reflects the state while loading.
        updateFieldStates();
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "1");

        http.get("https://app.mall.example/index.php/rrg/user/user_bank", params, new AccountBankInfoCallback(this, params, dialog));
    }

    /**
     * Must run before any method that touches the view fields; onCreate calls it before choosing a
     * branch.
     */
    private void bindViews() {
        stepFlipper = (ViewFlipper) findViewById(R.id.flipper_mine_account);

        bankBgImage = (ImageView) findViewById(R.id.mine_account_data_image_bg);
        bankBgImage.setOnClickListener(this);
        bankNoText = (TextView) findViewById(R.id.mine_account_data_text_no);
        statusText = (TextView) findViewById(R.id.mine_account_data_text_status);
        statusText.setOnClickListener(this);
        bankErrorText = (TextView) findViewById(R.id.text_message);

        cardNoEdit = (EditText) findViewById(R.id.mine_account_edit_no);
        bankNameView = (TextView) findViewById(R.id.mine_account_text_open);
        bankNameView.setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.mine_account_text_city);
        cityView.setOnClickListener(this);
        branchEdit = (EditText) findViewById(R.id.mine_account_edit_city);
        holderNameEdit = (EditText) findViewById(R.id.mine_account_edit_name);
        idCardEdit = (EditText) findViewById(R.id.mine_account_edit_id);
        phoneEdit = (EditText) findViewById(R.id.mine_account_phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.mine_account_edit_verify_code);

        editGroup = findViewById(R.id.mine_account_group_edit);
        editGroupTwo = findViewById(R.id.mine_account_group_edit_two);
        extraGroup = findViewById(R.id.mine_account_group_extra);
        sendCodeButton = (TextView) findViewById(R.id.mine_account_edit_bank_verify);
        sendCodeButton.setOnClickListener(this);

        readonlyGroup = findViewById(R.id.mine_account_group_save);
        readonlyGroup.setOnClickListener(this);
        findViewById(R.id.mine_account__text_xieyi).setOnClickListener(this);

    }

    /** 点击切换到修改模式 */
    private void switchToChange() {
        if (!verified || state == 1) {
            if (state == 1) {
                state = 9;
            }
            loadBankInfo();
        }
        showNextStep();
    }

    private void openCitySelector() {
        // The current city, if any, is passed so the picker can show it. The choice comes back
        // under request 33 with result 8.
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        if (selectedCity != null) {
            intent.putExtra("city", selectedCity);
        }
        startActivityForResult(intent, 33);
        overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    /**
     * The phone must be exactly 11 characters after trimming; for example, a 10-digit entry only
     * shows the error toast. The send button is disabled before the request and is not re-enabled
     * in this method.
     */
    private void sendSmsCode() {
        String phoneStr = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showRes(R.string.toast_has_no_phone);
            return;
        }

        if (phoneStr.length() != 11) {
            ToastUtil.showRes(R.string.toast_with_error_phone);
            return;
        }

        sendCodeButton.setEnabled(false);
        AjaxParams params = new AjaxParams();
        params.put("type", "2");
        params.put("smstype", "1");
        params.put("phone", phoneStr);
        // This local FinalHttp shadows the inherited http field, and no token is sent with the SMS
        // request.
        FinalHttp http = new FinalHttp();
        http.get("http://app.mall.example/index.php/rrg/sms/smssend", params, new AccountSmsSendCallback(this));
    }

    final void showNextStep() {
        // Forward moves slide in from the right; showPreviousStep uses the opposite animations for
        // back moves.
        stepFlipper.setInAnimation(this, R.anim.in_from_right);
        stepFlipper.setOutAnimation(this, R.anim.out_to_left);
        stepFlipper.showNext();
    }

    private void showPreviousStep() {
        stepFlipper.setInAnimation(this, R.anim.in_from_left);
        stepFlipper.setOutAnimation(this, R.anim.out_to_right);
        stepFlipper.showPrevious();
    }

    @Override
    public void btnFinish(View v) {
        // In state 2, or on the first page, the activity leaves. Otherwise the button only steps
        // back one page.
        if (state == 2 || stepFlipper.getDisplayedChild() == 0) {
            super.btnFinish(v);
        } else {
            showPreviousStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
        setStatusColor2();
        context = this;

        Intent intent = getIntent();
        // A missing extra yields -1, which triggers a fresh status fetch below.
        state = intent.getIntExtra("state", -1);

        bindViews();

        if (state == -1) {
            loadAuthStatus();
        } else if (state == 2) {
            // An unbound account skips the status page and goes straight to the form while bank
            // info loads.
            showNextStep();
            loadBankInfo();
        } else {
            // These extras come from the launching screen; bankError is read only for state 4.
            String bankBg = intent.getStringExtra("bankBg");
            String bankNo = intent.getStringExtra("bankNo");
            com.velnemex.utils.ImageUtil.loadImage(bankBg, bankBgImage);
            bankNoText.setText(bankNo);

            if (4 == state) {// 错误提示
                bankErrorText.setText(intent.getStringExtra("bankError"));
            }

            // State 1 offers a rebind, 4 shows failure, and any other value, such as 3, shows
            // under review.
            String label = "审核中";
            if (1 == state) {
                label = "换绑";
            } else if (4 == state) {
                label = "审核失败";
            }
            statusText.setText(label);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != pendingTask) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 只有未绑定的时候才有提示
            if (state == 2) {
                final ConfirmDialog conDialog = new ConfirmDialog(context);
                conDialog.setMessage("您还未绑定提现账户，是否取消绑定？");
                conDialog.setNegativeButton("下次再说", new AccountSkipBindListener(this, conDialog));
                conDialog.setPositiveButton("继续绑定", new AccountContinueBindListener(this, conDialog));
                conDialog.show();
                return true;
            } else if (stepFlipper.getDisplayedChild() != 0) {
                showPreviousStep();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 is shared: result 8 carries a bank selection, and 88 carries a new pay
        // password that resumes submission.
        if (requestCode == 12) {
            if (resultCode == 8) {
                bankId = data.getIntExtra("bankId", 0);
                bankNameView.setText(data.getStringExtra("bankName"));
            } else if (resultCode == 88) {
                payPassword = data.getStringExtra("password");
                btnSure();
            }
        } else if (requestCode == 33 && resultCode == 8) {
            // The label is built as province-city. This assumes data is non-null whenever result
            // code 8 is returned.
            selectedCity = (SubmitCity) data.getParcelableExtra("city");
            String city = selectedCity.getStrProvince() + "-" + selectedCity.getStrCity();
            cityView.setText(city);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_account_data_image_bg:// 图片
                btnImage();
                break;
            case R.id.mine_account_text_open:// 开户行
                if (bankList == null || bankList.isEmpty()) {
                    ToastUtil.show("银行列表出错,请返回重试");
                    return;
                }
                Intent intent = new Intent(context, MineBankSelectDialog.class);
                intent.putExtra("bankList", bankList);
                intent.putExtra("bankId", bankId);
                startActivityForResult(intent, 12);
                overridePendingTransition(R.anim.in_from_bottom, 0);
                break;
            case R.id.mine_account_text_city:// 开户行选择城市
                openCitySelector();
                break;
            case R.id.mine_account_group_save:// 保存
                btnSure();
                break;
            case R.id.mine_account_data_text_status:// 换绑状态
                switchToChange();
                break;
            case R.id.mine_account_edit_bank_verify:// 获取验证码
                sendSmsCode();
                break;
            case R.id.mine_account__text_xieyi:
                // Tapping the agreement link only shows a failure toast.
                ToastUtil.show("协议打开失败");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
