/*
 * Collects and submits bank account details for withdrawals, with the integer state deciding which
 * fields are prefilled from the user_bank request, which stay editable, whether the bank list is
 * loaded, and whether leaving asks for confirmation. The bank comes from a popup, the region from
 * MineAddressSelectDialog (request 33, result 8) and the branch from ApproveBankLineActivity
 * (request 18, result 23), which needs bank and region first. toAccount validates every field in a
 * fixed order, posts them, and on success sets result 23 and finishes.
 */
package com.velnemex.approve;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.MineAddressSelectDialog;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.DialogPassword;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApproveAccountAddActivity extends BaseActivity {

    private Context context;

    /**
     * States 1 and 3 also arrive here and open the screen read-only.
     */
    private int state; // 2认证，4失败，9换绑

    private EditText editName; //姓名
    private EditText editIdcard; //身份证
    private EditText editCard; //储蓄卡卡号
    private TextView textBank; //银行名字
    private TextView textLocation; //开户行所在地
    private TextView textBranch; //支行
    private EditText editPhone; //银行卡绑定手机号
    /**
     * Set only by the password dialog; toAccount refuses to submit while it is empty.
     */
    private String psdStr; //支付密码字符串

    /**
     * Stays null until a response for state 2, 4 or 9 succeeds; the bank picker checks for null or
     * empty before use.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Filled by a popup pick or, for state 4, from the server; getBranch needs it to hold a
     * decimal integer.
     */
    private String bankId; //银行Id
    private SubmitCity city;
    private String branchId; //支行Id
    private ListPopupWindow popBank; //银行选择窗口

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
        setContentView(R.layout.activity_approve_account_add);
        context = this;
        // Defaults to 2 when the caller passes no state.
        state = getIntent().getIntExtra("state", 2);

        // initView must run first because the response handler in initData writes into the views
        // it binds.
        initView();

        initData();
    }

    /**
     * Fetches the saved account with type "1"; it also reruns when the user retries from the
     * bank-list dialog.
     */
    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("type", "1");

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                try {
                    JSONObject json = new JSONObject(data);
                    // State 9 fills only name and ID number; 4 also restores bankId so a branch
                    // can be looked up without picking the bank again. getString throws on a
                    // missing key, which sends the whole parse to onJsonError and skips the bank
                    // list below.
                    if (2 != state) { //不是认证。
                        if (9 != state) { //不是换绑
                            editCard.setText(ToolsText.getText(json.getString("bankNo"))); //储蓄卡卡号
                            textBank.setText(ToolsText.getText(json.getString("bankName"))); //银行名字
                            editPhone.setText(ToolsText.getText(json.getString("bankPhone"))); //银行卡绑定手机号
                            if (4 == state) {
                                bankId = ToolsText.getText(json.getString("bankid")); //银行Id
                            }
                        }
                        editName.setText(ToolsText.getText(json.getString("name"))); //姓名
                        editIdcard.setText(ToolsText.getText(json.getString("idNo"))); //身份证
                    }

                    if (2 == state || 4 == state || 9 == state) {
                        //获取银行列表
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {}.getType();
                        // The "bankList" array is parsed with Gson into InfoBusinessBankList items
                        // and copied into a new listBank.
                        ArrayList<InfoBusinessBankList> list = gson.fromJson(json.getJSONArray("bankList").toString(), type);
                        listBank = new ArrayList<>();
                        listBank.addAll(list);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        // State 1 gets the plain account title, 9 the rebind title, and every other state the
        // card-verification title.
        setTitleText(
                1 == state? "提现账户" :
                9 == state? "换绑提现账户" :
                "银行卡信息认证");

        editCard = (EditText)findViewById(R.id.card); //储蓄卡卡号
        View bankClick = findViewById(R.id.bank); //银行
        View bankImage = findViewById(R.id.bank_image);
        initBankView(bankClick, bankImage);
        textLocation = (TextView) findViewById(R.id.location_text); //开户地
        textLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        textBranch = (TextView) findViewById(R.id.branch_text); //支行
        textBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBranch();
            }
        });
        editName = (EditText) findViewById(R.id.name); //姓名
        editIdcard = (EditText) findViewById(R.id.idcard); //身份证
        editPhone = (EditText) findViewById(R.id.phone); //银行卡绑定手机号
        final TextView psdText = (TextView) findViewById(R.id.password_text); //支付密码
        psdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the password is entered it is kept, the label is masked and toAccount runs
                // at once, so entering the password also submits when the other fields pass.
                new DialogPassword(context, 1)
                        .setOnPasswordListener(new DialogPassword.PasswordBack() {
                            @Override
                            public void passwordBack(String psd) {
                                psdStr = psd;
                                psdText.setText("******");

                                toAccount();
                            }
                        });
            }
        });

        View submitView = findViewById(R.id.btn);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAccount();
            }
        });

        // setViewAudit reads these by index, so this argument order must not change.
        setViewAudit(bankClick, bankImage, textLocation, textBranch, psdText, submitView);
    }

    private void setViewAudit(View... views) {
        // States 1 and 3 lock the card, bank, region, branch, phone and password controls and hide
        // the bank arrow and submit button.
        if (1 == state || 3 == state) {
            editCard.setEnabled(false); //储蓄卡卡号
            views[0].setEnabled(false); //银行
            views[1].setVisibility(View.GONE);
            views[2].setEnabled(false); //开户地
            views[3].setEnabled(false); //支行
            editPhone.setEnabled(false); //银行卡绑定手机号
            views[4].setEnabled(false); //支付密码
            views[5].setVisibility(View.GONE);
        }

        // Name and ID number stay editable only in states 2 and 4; in 9 they stay locked with the
        // values from the server.
        if (2 == state || 4 == state); else {
            editName.setEnabled(false); //姓名
            editIdcard.setEnabled(false); //身份证
        }
    }

    /**
     * 初始化银行列表
     *
     * @param view 点击区域
     */
    private void initBankView(View view, final View imageBank) {

        textBank = (TextView) findViewById(R.id.bank_name); //银行
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is built once, on the first tap that finds a loaded list, and reused
                // afterwards. Its width is measured then as label plus arrow width, and its height
                // comes from dimen d230.
                if (null == popBank) {
                    if (null == listBank || listBank.isEmpty()) {
                        // With no bank list the user gets a hint dialog whose button reruns
                        // initData.
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initData();
                            }
                        });
                        return;
                    }
                    int popWidth = textBank.getWidth() + imageBank.getWidth();
                    int popHeight = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);

                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessBankList bank : listBank) {
                        list.add(bank.getName());
                    }

                    popBank = new ListPopupWindow(context, popWidth, popHeight, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes listBank directly because the name list was
                            // built from it in the same order.
                            InfoBusinessBankList info = listBank.get(position);
                            textBank.setText(info.getName());
                            bankId = info.getId();
                        }
                    });
                    popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ObjectAnimator.ofFloat(imageBank, "rotation", 180, 0)
                                    .setDuration(300).start();
                        }
                    });
                }

                // Shown just below the bank label with a 1 pixel offset; the arrow turns from 0 to
                // 180 degrees here and back on dismiss.
                popBank.showAsDropDown(textBank, 0, 1);
                ObjectAnimator.ofFloat(imageBank, "rotation", 0, 180)
                        .setDuration(300).start();
            }
        });
    }

    /**
     * 进入 选择地区
     */
    private void getLocation() {
        Intent intent = new Intent(context, MineAddressSelectDialog.class);
        // Passing the earlier city lets the selector start from the previous choice; mode 2 goes
        // with every request.
        if (null != city) {
            intent.putExtra("city", city);
        }
        intent.putExtra("mode", 2);
        startActivityForResult(intent, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 进入 选择支行
     */
    public void getBranch() {

        // A branch lookup needs both a bank and a region, checked in that order.
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }
        if (null == city) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }

        Intent intent = new Intent(context, ApproveBankLineActivity.class);
        // Integer.valueOf throws unless bankId is a decimal integer string, for example "12"
        // becomes 12.
        intent.putExtra("bankId", Integer.valueOf(bankId));
        intent.putExtra("cityId", city.getIdCity());
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel, keeps the previous region or branch.
        if (33 == requestCode) {
            if (8 == resultCode) {
                city = data.getParcelableExtra("city");
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }

        } else if (18 == requestCode) {
            if (23 == resultCode) {
                branchId = data.getStringExtra("id");
                textBranch.setText(data.getStringExtra("name"));
            }
        }
    }

    private void toAccount() {

        // Checks run in order name, ID number, card, bank, region, branch, phone and password, and
        // the first failure stops. Text fields get an inline error and focus; the pickers and
        // password get a toast instead.
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            editName.setError("请正确填写持卡人姓名");
            editName.requestFocus();
            return;
        }
        // Clearing the error once a field passes removes the message left by an earlier failed
        // attempt.
        editName.setError(null);

        String idcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(idcard)) {
            editIdcard.setError("请正确填写您的身份证号");
            editIdcard.requestFocus();
            return;
        }
        editIdcard.setError(null);

        String card = editCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            editCard.setError("请正确填写您的储蓄卡卡号");
            editCard.requestFocus();
            return;
        }
        editCard.setError(null);

        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }
        if (null == city) {
            ToolsToast.showToast("请选择开户行所在地");
            return;
        }
        if (TextUtils.isEmpty(branchId)) {
            ToolsToast.showToast("请选择开户行支行");
            return;
        }

        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            editPhone.setError("请正确填写银行卡绑定手机号");
            editPhone.requestFocus();
            return;
        }
        editPhone.setError(null);

        if (TextUtils.isEmpty(psdStr)) {
            ToolsToast.showToast("请设置您的提现密码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("bank_no", card); //储蓄卡卡号
        map.put("bank_id", bankId); //银行ID
        // Province and city ids are turned into strings by concatenation with an empty string.
        map.put("provinceid", "" + city.getIdProvince()); //省ID
        map.put("cityid", "" + city.getIdCity()); //市ID
        map.put("bank_number", branchId); //银行行号
        // The branch name is read back from the label set by the branch result.
        map.put("bank_branch", textBranch.getText().toString().trim()); //银行卡支行
        map.put("id_no", idcard); //身份证号
        map.put("name", name); //持卡人姓名
        map.put("phone", phone); //银行绑定手机号
        map.put("password", psdStr); //交易密码

        // Only a rebind sends chg_flag.
        if (9 == state) {
            map.put("chg_flag", "1");
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank_edit")
                .setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                // ApproveAccountActivity reads 23 and closes itself too.
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void btnFinish(View view) {

        // Editable states 2, 4 and 9 ask before leaving; the read-only states close at once.
        if (2 == state || 4 == state || 9 == state) {
            toBack();

        } else {
            super.btnFinish(view);
        }
    }

    @Override
    public void onBackPressed() {

        if (2 == state || 4 == state || 9 == state) {
            toBack();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog finishes only on confirm and sets no result, so the calling screen stays open.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(
                context, "您还未完成提现账户绑定,是否离开?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
