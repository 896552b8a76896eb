/*
 * Lets the user view, bind or re-bind a withdrawal bank account, with the integer "state" extra
 * choosing the mode. onCreate wires the views first, then initData fetches the saved account and
 * the bank list, and setViewAudit locks the form for every state except 2 and 4. Bank, location
 * and branch are picked in that order, through a popup and two child activities whose results fill
 * bankId, city and branchId. toAccount checks every field, posts the form and finishes with result
 * 23 so the caller can reload.
 */
package com.velnemex.business;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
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
import com.velnemex.approve.ApproveBankLineActivity;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessAccountActivity extends BaseActivity {

    private Context context;

    private EditText editCard, editName, editIdcard, editPhone;
    private TextView textBank, textLocation, textBranch;

    /**
     * Screen mode from the intent: 2 is an empty editable form, 4 an editable form prefilled from
     * the server, and any other value a read-only view.
     */
    private int state;
    /**
     * Set only from the address picker's result. Choosing a branch and submitting both require it,
     * and its province and city ids are sent with the form.
     */
    private SubmitCity city;
    /**
     * bankId comes from the server prefill or a popup pick, and branchId only from the branch
     * picker's result. Both must be non-empty to submit.
     */
    private String bankId, branchId;
    /**
     * Withdrawal password from the password dialog, kept in memory until it is sent as the pwd
     * field.
     */
    private String psdStr;

    private CheckBox checkBox;

    /**
     * Filled only in states 2 and 4. The popup rows are built from it in the same order, so a
     * popup position indexes straight into this list.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Created on the first successful tap of the bank row and reused after that, so later changes
     * to listBank never rebuild its rows.
     */
    private ListPopupWindow popBank;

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
        setContentView(R.layout.activity_business_account);

        context = this;

        // A launch without a state extra falls back to 2, the empty bind form.
        state = getIntent().getIntExtra("state", 2);

        // The views must exist before initData runs, because its callback writes into them.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/customer/customer_bank").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                try {
                    JSONObject obj = new JSONObject(data);
                    // State 2 is a new binding, so nothing is prefilled. State 4 prefills every
                    // field except the location text.
                    if (2 != state) {
                        editCard.setText(ToolsText.getText(obj.getString("bankNo")));
                        bankId = ToolsText.getText(obj.getString("bankid"));
                        textBank.setText(ToolsText.getText(obj.getString("bankName")));
                        textBranch.setText(ToolsText.getText(obj.getString("bankBranch")));
                        editName.setText(ToolsText.getText(obj.getString("name")));
                        editIdcard.setText(ToolsText.getText(obj.getString("idNo")));
                        editPhone.setText(ToolsText.getText(obj.getString("bankPhone")));
                        if (4 != state) {
                            textLocation.setText(ToolsText.getText(obj.getString("bankarea")));
                        }
                    }
                    // Only the editable states load the bank list, because setViewAudit disables
                    // the bank row in the other states.
                    if (2 == state || 4 == state) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds InfoBusinessBankList objects rather than untyped maps.
                        Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {
                        }.getType();
                        ArrayList list = gson.fromJson(obj.getJSONArray("bankList").toString(), type);
                        // A fresh list replaces any earlier one, so a retry from the failure
                        // dialog does not append duplicates.
                        listBank = new ArrayList<>();
                        listBank.addAll(list);
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON, including a missing bankList, stops the
                    // filling at that point and goes to the callback's error handler.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("提现账户");

        editCard = (EditText) findViewById(R.id.card);
        View viewLocation = findViewById(R.id.location);
        viewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });
        textLocation = (TextView) findViewById(R.id.location_text);
        View viewBranch = findViewById(R.id.branch);
        viewBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBranch();
            }
        });
        textBranch = (TextView) findViewById(R.id.branch_text);

        editName = (EditText) findViewById(R.id.name);
        editIdcard = (EditText) findViewById(R.id.idcard);
        editPhone = (EditText) findViewById(R.id.phone);

        final TextView psdText = (TextView) findViewById(R.id.password_text);
        final View line = findViewById(R.id.password_line);
        final View psdView = findViewById(R.id.password);
        // Confirming a password stores it, masks it on screen and at once attempts a submit, so
        // entering the password also acts as a submit.
        psdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPassword dialog = new DialogPassword(context, 1);
                dialog.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordBack(String psd) {
                        psdStr = psd;
                        psdText.setText("******");
                        toAccount();
                    }
                });
            }
        });

        View viewBank = findViewById(R.id.bank);
        initBankView(viewBank);

        checkBox = (CheckBox) findViewById(R.id.check);
        View viewProtocol = findViewById(R.id.protocol);
        viewProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.toWebActivity(context, "用户协议",
                        "http://wap.shop.example/v2/index.php?c=protocol&a=appuser");
            }
        });

        View viewBtn = findViewById(R.id.btn);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toAccount();
            }
        });

        // Runs after every listener is attached. Disabling the rows here stops their clicks in the
        // read-only states.
        setViewAudit(viewBank, viewLocation, viewBranch, viewBtn, line, psdView);
    }

    private void setViewAudit(
            View viewBank, View viewLocation, View viewBranch, View viewBtn, View line, View psdView) {
        // For example, state 3 shows "审核中" and locks the form. State 4 shows the caller's
        // stateHint text and keeps everything editable. Any other non-2 state shows "绑定成功" and
        // also locks.
        if (2 != state) {
            TextView t = (TextView) findViewById(R.id.state);
            t.setGravity(Gravity.CENTER);
            t.setText(4 == state ? getIntent().getStringExtra("stateHint") :
                    3 == state ? "审核中" : "绑定成功");
            // Read-only states also hide the password row, the submit button and the agreement
            // row, so toAccount cannot be reached.
            if (4 != state) {
                editCard.setEnabled(false);

                viewBank.setEnabled(false);
                viewLocation.setEnabled(false);
                viewBranch.setEnabled(false);

                editName.setEnabled(false);
                editIdcard.setEnabled(false);
                editPhone.setEnabled(false);

                line.setVisibility(View.GONE);
                psdView.setVisibility(View.GONE);
                viewBtn.setVisibility(View.GONE);

                findViewById(R.id.protocol_layout).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initBankView(View viewBank) {
        textBank = (TextView) findViewById(R.id.bank_name);
        final View bankImage = findViewById(R.id.bank_image);
        viewBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built only once. Until then, each tap checks that the bank list has
                // arrived.
                if (popBank == null) {
                    // If the list is empty or never loaded, the user is offered a retry that
                    // reruns the whole initData request, and no popup opens.
                    if (listBank == null || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context,
                                "银行列表加载失败，请检查网络后点击重试！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        initData();
                                    }
                                });
                        return;
                    }

                    // The popup width matches the bank name plus its arrow image, so it lines up
                    // under the whole row.
                    int width = textBank.getWidth() + bankImage.getWidth();
                    int height = ToolsSize.getSize(208);
                    ArrayList<String> textList = new ArrayList<>();
                    for (InfoBusinessBankList bean : listBank) {
                        textList.add(bean.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, textList);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Picking a bank updates the shown name and bankId but keeps the
                            // earlier branch choice.
                            InfoBusinessBankList bank = listBank.get(position);
                            textBank.setText(bank.getName());
                            bankId = bank.getId();
                        }
                    });
                    popBank.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Turns the arrow back from 180 to 0 degrees when the popup closes by
                            // any means.
                            ObjectAnimator anim = ObjectAnimator.ofFloat(bankImage, "rotation",
                                    new float[]{180, 0});
                            anim.setDuration(300);
                            anim.start();
                        }
                    });
                }
                // Shown one pixel below the bank name on every tap, the first one included.
                popBank.showAsDropDown(textBank, 0, 1);

                // Turns the arrow to point the other way while the list is open.
                ObjectAnimator anim = ObjectAnimator.ofFloat(bankImage, "rotation",
                        new float[]{0, 180});
                anim.setDuration(300);
                anim.start();
            }
        });
    }

    private void getLocation() {
        Intent dialog = new Intent(context, MineAddressSelectDialog.class);
        // Passes the current city, when there is one, so the picker can start from the previous
        // choice.
        if (city != null) {
            dialog.putExtra("city", city);
        }
        dialog.putExtra("mode", 2);
        // Request code 33 pairs with result code 8 in onActivityResult.
        startActivityForResult(dialog, 33);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    public void getBranch() {
        // A branch depends on both bank and city, so these two must be chosen first.
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请先选择开户银行");
            return;
        }

        if (city == null) {
            ToolsToast.showToast("请先选择开户行所在地");
            return;
        }

        Intent intent = new Intent(context, ApproveBankLineActivity.class);
        // Sent as an Integer, so bankId has to hold a decimal number here.
        intent.putExtra("bankId", Integer.valueOf(bankId));
        intent.putExtra("cityId", city.getIdCity());
        // Request code 18 pairs with result code 23, which carries the branch id and name.
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            // Any other result code, such as a cancel, leaves the earlier city and text unchanged.
            if (resultCode == 8) {
                city = data.getParcelableExtra("city");
                // Shown as province and city joined by a hyphen, such as "A-B" for province A and
                // city B.
                textLocation.setText(city.getStrProvince() + "-" + city.getStrCity());
            }
        } else if (18 == requestCode && 23 == resultCode) {
            branchId = data.getStringExtra("id");
            textBranch.setText(data.getStringExtra("name"));
        }
    }

    private void toAccount() {
        // Checks run in form order: agreement, card, bank, city, branch, name, id card, phone,
        // password. The first failure returns, so only one problem is reported per attempt.
        if (!checkBox.isChecked()) {
            ToolsToast.showToast("必须同意《支付协议》");
            return;
        }

        String card = editCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            editCard.setError("请正确填写您的储蓄卡卡号");
            editCard.requestFocus();
            return;
        }
        // Clears an error left by an earlier failed attempt once this field passes.
        editCard.setError(null);

        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }

        if (city == null) {
            ToolsToast.showToast("请选择开户行所在地");
            return;
        }

        if (TextUtils.isEmpty(branchId)) {
            ToolsToast.showToast("请选择开户行支行");
            return;
        }

        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            editName.setError("请正确填写持卡人姓名");
            editName.requestFocus();
            return;
        }
        editName.setError(null);

        String idcard = editIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(idcard)) {
            editIdcard.setError("请正确填写您的身份证号");
            editIdcard.requestFocus();
            return;
        }
        editIdcard.setError(null);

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

        // The branch is sent twice, as its picker id in bank_number and as its shown name in
        // subbranch.
        Map<String, String> map = new HashMap<>();
        map.put("bank_card", card);
        map.put("bank_id", bankId);
        // The integer ids become strings by concatenation with an empty string.
        map.put("provinceid", city.getIdProvince() + "");
        map.put("cityid", city.getIdCity() + "");
        map.put("bank_number", branchId);
        map.put("subbranch", textBranch.getText().toString().trim());
        map.put("name", name);
        map.put("id_card", idcard);
        map.put("mobile", phone);
        map.put("pwd", psdStr);

        // Only a successful response sets result 23 and closes the screen.
        // BusinessAccountListActivity reloads its card on that code.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/customer/bank_edit").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String data, String msg) {
                super.onJsonData(data, msg);
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void btnFinish(View v) {
        // In the editable states, leaving through the title button or the back key first asks for
        // confirmation.
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (2 == state || 4 == state) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes only when the user confirms. A cancel keeps the form and its contents.
     */
    private void toBack() {
        ToolsDialog.showSureDialogCancelableTrue(context,
                "您还未绑定提现账户,是否离开?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }
}
