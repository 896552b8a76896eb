/*
 * Collects the bank-card details for the second step of identity verification and submits them in
 * one request, together with the identity data from the first step. onCreate takes the first-step
 * record from the intent, or from the cache if the intent lacks it. It then loads the bank-card
 * draft, or starts an empty one, and fetches the bank list; only when that list arrives are the
 * fields drawn from the draft. Each picker button opens a child screen or a popup. The picker's
 * result is written into infoSecond, and the matching view is refreshed. The draft is kept across
 * recreation in instance state, cached if the user confirms the save dialog on back, and removed
 * from the cache after a successful submit.
 */
package com.velnemex.approve.approve2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveBankLineActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApproveSecondActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Bank drop-down, built on the first tap of the bank button that finds listBank non-empty,
     * then reused; reloading listBank later does not rebuild it.
     */
    private ListPopupWindow popBank;

    private TextView mTextNumber;
    private TextView mTextBank;
    private TextView mTextCity;
    private TextView mTextBranch;
    private EditText mEditPhone;

    private TextView mTextPassword;

    /**
     * Persistent store used for the "approveFirst" fallback and the "approveSecond" draft.
     */
    private ToolsSaveCache toolsCache;

    /**
     * Identity data from step one, sent with the form on submit; onCreate returns before loading
     * the draft and bank list if it stays null.
     */
    private InfoApproveFirst first;
    /**
     * Bank-card draft that the pickers and onActivityResult write into; it is saved to instance
     * state and, on a confirmed back press, to the cache.
     */
    private InfoApproveSecond infoSecond;
    /**
     * Kept equal to the draft's bank number by setBankNumber; a null value blocks the bank picker
     * and submit.
     */
    private InfoApproveOcrBack infoNumber; // 扫描的银行卡信息
    private ArrayList<InfoBusinessBankList> listBank; // 银行列表
    /**
     * Assigned only through setPassword with a non-empty value and not written to instance state
     * or the cache.
     */
    private String passwordStr; // 提现密码

    /**
     * Becomes true once a scan or branch result with data arrives, and then makes back press ask
     * whether to save the draft.
     */
    private boolean isHintSave; // 是否提示保存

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
        setContentView(R.layout.wannoo_activity_approve_second);
        initView();

        toolsCache = ToolsSaveCache.get(getApplicationContext());

        // The intent extra wins; the cached copy is read only when the extra is absent.
        first = (InfoApproveFirst) getIntent().getSerializableExtra("wannooData");
        if (null == first) {
            Log.e("身份认证", "没获取到信息，从存储中获取");
            first = (InfoApproveFirst) toolsCache.getAsObject("approveFirst");
        }

        if (null == first) {
            ToolsDialog.showHintDialog(context, "身份信息验证出错啦!请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        // Resumes a cached draft when one exists, otherwise starts with an empty one.
        infoSecond = (InfoApproveSecond) toolsCache.getAsObject("approveSecond");
        if (null == infoSecond) {
            infoSecond = new InfoApproveSecond();
        }

        // The fields are filled only inside the bank-list callback, so they stay blank until that
        // request succeeds.
        initData();
    }

    /**
     * Requests the bank list with type "1", stores it in listBank and redraws every field from
     * infoSecond. It is also called after state restore and from the retry dialog in btnBank, so
     * each call refreshes the views from the current draft.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            // A missing "bankList" array throws and is routed to onJsonError.
                            JSONObject object = new JSONObject(data);

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {}.getType();
                            listBank = gson.fromJson(object.getJSONArray("bankList").toString(), type);

                            // Restores infoNumber from the draft as well, so a resumed draft
                            // passes the card-number checks without a new scan.
                            setBankNumber(infoSecond.getBankNumber());
                            setBank();
                            setRegion();
                            setBranch();

                            setPhone(infoSecond.getPhone());
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("实名认证");
        mTextNumber = (TextView) findViewById(R.id.wannoo_approve_second_number);
        mTextBank = (TextView) findViewById(R.id.wannoo_approve_second_bank);
        mTextCity = (TextView) findViewById(R.id.wannoo_approve_second_city);
        mTextBranch = (TextView) findViewById(R.id.wannoo_approve_second_branch);
        mEditPhone = (EditText) findViewById(R.id.wannoo_approve_second_phone);

        mTextPassword = (TextView) findViewById(R.id.wannoo_approve_second_password);

        findViewById(R.id.wannoo_approve_second_number_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_bank_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_city_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_branch_btn).setOnClickListener(this);
        findViewById(R.id.wannoo_approve_second_password_btn).setOnClickListener(this);
        final View btn = findViewById(R.id.wannoo_approve_second_next_btn);
        btn.setOnClickListener(this);

        // Pressing Done on the phone keyboard clicks the next button, so submit validation runs;
        // returning true consumes every editor action, not just Done.
        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                }
                return true;
            }
        });

    }

    /**
     * Null clears the displayed number and makes infoNumber null again.
     */
    private void setBankNumber(InfoApproveOcrBack info) {
        infoNumber = info;
        mTextNumber.setText(null != info ? info.getStr0() : "");
    }

    private void setBank() {
        mTextBank.setText(infoSecond.getBank_name());
    }

    /**
     * Joins province and city with a dash. For example, "A" and "B" give "A-B", a province alone
     * gives "A-", a city alone gives "B", and both empty give "".
     */
    private void setRegion() {
        StringBuilder sb = new StringBuilder();

        final CharSequence province = infoSecond.getProvinceName();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province).append("-");
        }

        final CharSequence city = infoSecond.getCityName();
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }

        mTextCity.setText(sb.toString());
    }

    private void setBranch() {
        mTextBranch.setText(infoSecond.getMech_fullname());
    }

    private void setPhone(String phone) {
        mEditPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    /**
     * Empty input is ignored, so an earlier password is kept; the view always shows six asterisks
     * whatever the length.
     */
    private void setPassword(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            passwordStr = pwd;
            mTextPassword.setText("******");
        }
    }

    /**
     * A blank phone field leaves the draft's previous phone in place. Any exception is logged and
     * swallowed, which leaves outState without the draft.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            String phone = mEditPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                infoSecond.setPhone(phone);
            }
            outState.putSerializable("approveSecond", infoSecond);

        } catch (Exception e) {
            Log.e("wannoo", "银行卡认证存储失败");
        }
    }

    /**
     * Replaces the draft and reloads the bank list, which redraws all fields; without a saved
     * draft, the one from onCreate stays.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            InfoApproveSecond info = (InfoApproveSecond) savedInstanceState.getSerializable("approveSecond");
            if (null != info) {
                infoSecond = info;
                initData();
            }
        } catch (Exception e) {
            Log.e("wannoo", "银行卡认证存储获取失败");
        }
    }

    /**
     * The three checks are separate ifs, not else-ifs. Request 2017 closes this screen with result
     * 23 whatever its own result code was. The region picker (request 191) succeeds with result
     * code 8, while scan (189) and branch (192) succeed with 23.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (2017 == requestCode) {
            // 将结果传回上一页并关闭
            setResult(23);
            finish();
        }

        if (191 == requestCode
                && 8 == resultCode) {
            SubmitCity city = data.getParcelableExtra("city");
            infoSecond.setProvinceId(city.getIdProvince());
            infoSecond.setProvinceName(city.getStrProvince());
            infoSecond.setCityId(city.getIdCity());
            infoSecond.setCityName(city.getStrCity());
            setRegion();
        }

        if (23 == resultCode
                && null != data) {
            // Only results that carry data mark the draft as changed.
            isHintSave = true;
            if (189 == requestCode) {
                InfoApproveOcrBack info = data.getParcelableExtra("wannooData");
                infoSecond.setBankNumber(info);
                setBankNumber(info);
            } else if (192 == requestCode) {
                // The branch screen's "id" becomes the draft's bank_number, and its "name" becomes
                // the branch full name.
                infoSecond.setBank_number(data.getStringExtra("id"));
                infoSecond.setMech_fullname(data.getStringExtra("name"));
                setBranch();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wannoo_approve_second_number_btn) {
            btnNumber();
        } else if (id == R.id.wannoo_approve_second_bank_btn) {
            btnBank();
        } else if (id == R.id.wannoo_approve_second_city_btn) {
            btnLocation();
        } else if (id == R.id.wannoo_approve_second_branch_btn) {
            btnBranch();
        } else if (id == R.id.wannoo_approve_second_password_btn) {
            btnPassword();
        } else if (id == R.id.wannoo_approve_second_next_btn) {
            btnAccount();
        }
    }

    private void btnNumber() {
        // If the camera permission is still pending, the scan starts later from
        // onRequestPermissionsResult.
        if (!isGetPermission()) {
            return;
        }
        toOcrBank();
    }

    private void toOcrBank() {
        Intent intent = new Intent(context, ApproveOcrActivity.class);
        intent.putExtra("approveWannoo", infoNumber);
        intent.putExtra("wannooData", ApproveOcrMode.BANK.ordinal());
        // The current card info is passed in, so the scan screen can start from it; its result
        // comes back as request 189.
        startActivityForResult(intent, 189);
    }

    /**
     * Below API 23 the permission is granted at install, so this returns true. From API 23 on, a
     * missing CAMERA grant triggers a request with code 123 and returns false.
     */
    private boolean isGetPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有拍照权限，申请
                ToolsToast.showToast("使用摄像头，需要授权应用使用设备的摄像头，请点击允许");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (123 == requestCode) {
            // An empty grantResults, as when the request is cancelled, is handled like a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toOcrBank();
            } else {
                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设备的摄像头，无法正常使用进行资料认证。\n请前往应用权限设置界面进行修改", null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the dialog's confirm callback caches the draft and closes the screen.
        if (isHintSave) {
            ToolsDialog.showHintSaveDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toolsCache.put("approveSecond", infoSecond);
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs a scanned card first. If the bank list failed to load, the dialog's button retries
     * initData instead of opening the picker.
     */
    private void btnBank() {
        if (null == infoNumber) {
            showSnackbar("请先输入银行卡账号");
            return;
        }

        if (null == popBank) {
            if (null == listBank || listBank.isEmpty()) {
                ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initData();
                    }
                });
                return;
            }
            // The popup width matches the bank field as it is measured at tap time.
            final int width = mTextBank.getWidth();
            int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);

            ArrayList<String> listText = new ArrayList<>();
            for (InfoBusinessBankList info : listBank) {
                listText.add(info.getName());
            }

            popBank = new ListPopupWindow(context, width, height, listText); // 实例化对象
            popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes listBank directly because listText was built in the same
                    // order.
                    InfoBusinessBankList info = listBank.get(position);
                    String name = info.getName();

                    mTextBank.setText(name);

                    infoSecond.setBank_id(info.getId());
                    infoSecond.setBank_name(name);
                }
            });
        }
        popBank.showAsDropDown(mTextBank, 0, 1);
    }

    private void btnLocation() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        intent.putExtra("mode", 2);
        // The selected region comes back as request 191 with result code 8, as a "city"
        // parcelable.
        startActivityForResult(intent, 191);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * Needs a bank and a region first. The region counts as chosen if the city id is non-zero or a
     * city name is set, so city id 0 with a name passes. bankId is converted with Integer.valueOf,
     * so it must be a decimal number.
     */
    public void btnBranch() {
        String bankId = infoSecond.getBank_id();
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }

        int cityId = infoSecond.getCityId();
        if (0 == cityId
                && TextUtils.isEmpty(infoSecond.getCityName())) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }

        Intent intent = new Intent(context, ApproveBankLineActivity.class);
        intent.putExtra("bankId", Integer.valueOf(bankId));
        intent.putExtra("cityId", cityId);
        startActivityForResult(intent, 192);
    }

    /**
     * The callback stores the password and then tries to submit right away, so setting the
     * password also submits.
     */
    private void btnPassword() {
        new DialogPassword(context, 1)
                .setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String password) {
                        setPassword(password);
                        btnAccount();
                    }
                });
    }

    private void showSnackbar(String text) {
        showSnackbar(mTextNumber, text);
    }

    /**
     * Checks run in this order: step-one hint, card, bank, region, branch, phone, password. The
     * first failure shows its message and stops, and only a fully valid form is posted.
     */
    private void btnAccount() {
        // A non-empty hint about the step-one data blocks submission and is shown as it is.
        String hint = ApproveOcrHelper.getFirstHint(first);
        if (!TextUtils.isEmpty(hint)) {
            ToolsToast.showToast(hint);
            return;
        }

        if (null == infoNumber) {
            ToolsToast.showToast("请填写银行卡号");
            return;
        }

        String bankId = infoSecond.getBank_id();
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }

        int cityId = infoSecond.getCityId();
        if (0 == cityId
                && TextUtils.isEmpty(infoSecond.getCityName())) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }

        String number = infoSecond.getBank_number();
        if (TextUtils.isEmpty(number)) {
            ToolsToast.showToast("请选择支行");
            return;
        }

        CharSequence phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mEditPhone.setError("请正确填写手机号码");
            return;
        }
        // Clears an error left over from an earlier blank-phone attempt.
        mEditPhone.setError(null);

        if (TextUtils.isEmpty(passwordStr)) {
            showSnackbar("请设置您的提现密码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("name", first.getUserName());
        map.put("id_no", first.getUserIdcard());
        map.put("idcard_front_img", first.getFrontImageId());
        map.put("period",first.getUserPeriod());
        map.put("idcard_back_img", first.getBackImageId());
        map.put("hand_card_img", first.getHandImageId());
        map.put("bank_card_img", infoNumber.getImageId());
        map.put("bank_no", infoNumber.getStr0());
        map.put("bank_id", bankId);
        // The ids are sent as decimal strings; a region picked only by name sends cityid "0".
        map.put("provinceid", infoSecond.getProvinceId() + "");
        map.put("cityid", cityId + "");
        map.put("bank_number", number);
        map.put("bank_branch", infoSecond.getMech_fullname());
        map.put("phone", phone.toString());
        map.put("password", passwordStr);
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/user/user_auth")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        // The cached draft is removed only in the success callback, so a failed
                        // submit keeps it. Result 23 is set before the dialog, so the caller sees
                        // it even if the screen closes another way.
                        toolsCache.remove("approveSecond");
                        ToolsUser.saveUserCertBank(1);
                        setResult(23);
                        ToolsDialog.showHintDialog(context, "恭喜！账户信息认证成功。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                });
    }

}
