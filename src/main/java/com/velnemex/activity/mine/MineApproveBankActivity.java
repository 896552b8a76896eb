/*
 * Collects a user's name, identity number, bank card, phone and a six-digit payment password, then
 * sends them either as an edit of the current user's bank details or, when launched with state 9,
 * as a bank binding for the user id passed in the intent. onCreate binds the views and an
 * initially empty bank spinner, then starts one of two bank loads whose results go to separate
 * callback classes. submitForm checks the fields in a fixed order and stops at the first failure
 * with a shake and a toast. The same state value then picks the submit request.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class MineApproveBankActivity extends BaseActivity
        implements View.OnClickListener {

    Context context = MineApproveBankActivity.this;
    /**
     * Loaded once in onCreate and reused for every field that fails validation.
     */
    protected Animation shakeAnim;
    View loadingView;
    View loadingProgress;
    TextView loadingText;
    /**
     * Cleared at the start of each loadBank; onClick reads it to decide whether a tap on the
     * loading text dismisses the overlay or retries the load.
     */
    boolean loadDone;
    /**
     * Read from the "state" extra, defaulting to 0; only the value 9 changes behaviour here,
     * switching both the load and the submit request.
     */
    int state;
    EditText nameEdit;
    EditText identityEdit;
    EditText bankNumEdit;
    EditText bankAddrEdit;
    Spinner bankSpinner;
    /**
     * Backing list of the spinner adapter; the "name" entry of each map is the label shown,
     * through displayFrom and displayTo.
     */
    ArrayList<HashMap<String, String>> bankList;
    SimpleAdapter bankAdapter;
    private String[] displayFrom = {"name"};
    private int[] displayTo = {android.R.id.text1};
    /**
     * Sent as bank_id by both submit requests.
     */
    String bankId;
    EditText phoneEdit;
    private EditText passwordEdit;
    private EditText password2Edit;
    View sureButton;
    View approveLayout;
    /**
     * Set only when state is 9 and stays null otherwise; submitBindBank sends it as helper when it
     * is non-empty.
     */
    private String uid;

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
        setContentView(R.layout.activity_mine_approve_bank);
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Views are bound before either load starts because loadBank changes the loading overlay
        // and text straight away; initSpinner also runs first so bankList exists before any result
        // arrives.
        initViews();
        initSpinner();

        Intent intent = getIntent();
        state = intent.getIntExtra("state", 0);
        // state 9: binding the bank card on behalf of the user given by "uid"
        if (9 == state) {
            uid = intent.getStringExtra("uid");
            // Unlike loadBank, this path neither shows the loading overlay nor clears loadDone.
            loadBankForUid();
        } else {
            loadBank();
        }
        // Logs null in every state except 9.
        loge.e("uid:" + uid);
    }

    private void loadBankForUid() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.mall.example/index.php/rrg/user/user_bank",
                params, new BankUidCallback(this));
    }

    private void loadBank() {
        loadDone = false;
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.mall.example/index.php/rrg/user/user_bank",
                params, new BankLoadCallback(this));
    }

    private void initSpinner() {
        // The adapter holds this same list, so items later added to bankList reach the spinner
        // once the adapter is notified.
        bankList = new ArrayList<HashMap<String, String>>();
        bankAdapter = new SimpleAdapter(context, bankList,
                android.R.layout.simple_spinner_dropdown_item, displayFrom,
                displayTo);
        bankSpinner = (Spinner) findViewById(R.id.mine_approve_bank_spinner_bank);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemSelectedListener(new BankSpinnerListener(this));
    }

    private void initViews() {
        titleText(R.string.title_activity_mine_approve_bank);
        loadingView = findViewById(R.id.mine_approve_bank_loading);
        loadingProgress = findViewById(R.id.mine_approve_bank_loading_prog);
        loadingText = (TextView) findViewById(R.id.mine_approve_bank_loading_text);
        // The loading text also acts as a retry or dismiss control; see onClick.
        loadingText.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_name);
        identityEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_identity);
        bankNumEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_bankNum);
        bankAddrEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_bankadds);
        phoneEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_phone);
        approveLayout = findViewById(R.id.mine_approve_bank_layout_approve);

        passwordEdit = (EditText) findViewById(R.id.mine_approve_bank_edit_password);
        password2Edit = (EditText) findViewById(R.id.mine_approve_bank_edit_password2);
        sureButton = findViewById(R.id.mine_approve_bank_btn_sure);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_approve_bank_btn_sure:
            submitForm();
            break;

        case R.id.mine_approve_bank_loading_text:
            // Taps are ignored while the text still reads the in-progress label that loadBank
            // sets, so a second request is not started mid-load; after that, a finished load hides
            // the overlay and an unfinished one is requested again.
            if (!"加载中...".equals(loadingText.getText().toString().trim())) {
                if (loadDone) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadBank();
                }
            }
            break;
        }
    }

    private void submitForm() {
        String nameStr = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils2.show(context, "姓名必须填写");
            nameEdit.startAnimation(shakeAnim);
            return;
        }
        String identityStr = identityEdit.getText().toString().trim();
        if (TextUtils.isEmpty(identityStr)) {
            identityEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, "身份证号必须填写");
            return;
        }
        // Accepts 15 digits, 18 digits, or 17 digits followed by an uppercase X. For example, 17
        // digits plus "X" passes, while the same with a lowercase "x", or 16 digits, fails.
        if (!(identityStr.matches("[0-9]{17}X")
                || identityStr.matches("[0-9]{15}") || identityStr
                    .matches("[0-9]{18}"))) {
            identityEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, R.string.mine_approve_error_identityCard);
            return;
        }

        String bankNumStr = bankNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankNumStr)) {
            bankNumEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, R.string.mine_approve_bank_null_bankCard);
            return;
        }

        String phoneStr = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            phoneEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, R.string.mine_approve_bank_null_phone);
            return;
        }

        // Both entries are trimmed before they are compared, so spaces around either one do not
        // cause a mismatch.
        String passwordStr = passwordEdit.getText().toString().trim();
        String password2Str = password2Edit.getText().toString().trim();
        if (TextUtils.isEmpty(passwordStr)) {
            passwordEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, R.string.mine_approve_bank_null_password);
            return;
        }
        // Exactly six digits: "123456" passes, while "12345" and "12345a" fail.
        if (!passwordStr.matches("[0-9]{6}")) {
            passwordEdit.startAnimation(shakeAnim);
            ToastUtils2.show(context, "支付密码必须为6位数字");
            return;
        }
        // Runs after the format check, so a mismatch is reported on the confirmation box only once
        // the first entry is valid.
        if (!passwordStr.equals(password2Str)) {
            password2Edit.startAnimation(shakeAnim);
            ToastUtils2.show(context, R.string.mine_approve_bank_null_password2);
            return;
        }

        // The branch address is optional and not checked; an empty value is simply left out of the
        // request.
        String bankAddrStr = bankAddrEdit.getText().toString().trim();

        if (9 == state) {
            submitBindBank(nameStr, identityStr, bankNumStr, phoneStr,
                    passwordStr, bankAddrStr);
        } else {
            submitBankEdit(nameStr, identityStr, bankNumStr, phoneStr,
                    passwordStr, bankAddrStr);
        }
    }

    private void submitBankEdit(final String name, final String identityNo,
            final String bankNo, final String phone, final String password,
            final String bankAddr) {

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("name", name);
        params.put("bank_no", bankNo);
        params.put("bank_id", bankId);
        params.put("phone", phone);
        // bank_branch is added only when an address was entered.
        if (!TextUtils.isEmpty(bankAddr)) {
            params.put("bank_branch", bankAddr);
        }
        params.put("id_no", identityNo);
        params.put("password", password);

        // Disabled before posting so repeated taps cannot send the form twice while the request is
        // in flight; nothing in this class turns it back on.
        sureButton.setEnabled(false);
        http.post("https://app.mall.example/index.php/rrg/user/user_bank_edit",
                params, new BankEditCallback(this));
    }

    private void submitBindBank(final String name, final String identityNo,
            final String bankNo, final String phone, final String password,
            final String bankAddr) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // helper carries the target user id from the intent and is left out when that extra was
        // missing or empty.
        if (!TextUtils.isEmpty(uid)) {
            params.put("helper", uid);
        }
        params.put("name", name);
        params.put("bank_no", bankNo);
        params.put("bank_id", bankId);
        if (!TextUtils.isEmpty(bankAddr)) {
            params.put("bank_branch", bankAddr);
        }
        params.put("phone", phone);
        params.put("id_no", identityNo);
        params.put("password", password);

        // Disabled for the same reason as in submitBankEdit, before the request starts.
        sureButton.setEnabled(false);
        http.post("https://app.mall.example/index.php/rrg/seller/bindbank",
                params, new BindBankCallback(this));
    }

}
