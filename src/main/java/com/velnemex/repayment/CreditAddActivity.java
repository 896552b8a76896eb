/*
 * Lets the user bind a credit card. The screen first loads the member's name, ID number and list
 * of issuing banks from the server. It then collects the card details, a bank, and a billing and
 * repayment day, checks them in order and posts them to the bind endpoint. initData fills the
 * locked name and identity fields and listBank. The bank picker builds its popup from listBank on
 * the first tap, and the two date pickers store only the day of month in day0 and day1. setData
 * reads bankId, day0 and day1 as the state the pickers leave behind, returns the card number to
 * the caller on a successful bind and closes.
 */
package com.velnemex.repayment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.repayment.customview.ListPopupWindow;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoBusinessBankList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class CreditAddActivity extends BaseActivity {

    private EditText mEditName;     // 会员姓名。
    private EditText mEditIdentity; // 会员身份证
    private EditText mEditCard;     // 银行卡号
    private EditText mEditPhone;    // 联系电话
    private TextView mTextBank;     // 选择银行。
    private TextView mTextBill;     // 账单日。
    private TextView mTextRepayment;// 还款日。
    private EditText mEditCvn2;     // CVN2
    private EditText mEditExpiry;   // 卡片有效期。

    /**
     * Stays null until the first bank list response is parsed; the bank button treats null or
     * empty as a failed load and offers a retry.
     */
    private ArrayList<InfoBusinessBankList> listBank;// 开户银行列表。
    private ListPopupWindow popBank;// 选择银行。
    /**
     * Day of month chosen for the bill, 1 to 31; 0 means not chosen yet, which setData rejects.
     */
    private int day0; // 账单日。
    /**
     * Day of month chosen for repayment, with the same 0 meaning unset as day0.
     */
    private int day1; // 还款日。
    /**
     * Set only by picking an item in the bank popup; setData refuses to submit while it is empty.
     */
    private String bankId; // 开户银行ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_add);

        // initView has to run first, because the response handler in initData writes into the
        // EditText fields that initView looks up.
        initView();

        initData();
    }

    private void initData() {// 获取会员资料、开户银行。
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/user/user_bank")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        super.onJsonData(data, msg);
                        try {
                            JSONObject object = new JSONObject(data);

                            // Name and identity come from the server rather than the user;
                            // initView disables both fields, so this is the only place they get
                            // filled.
                            mEditIdentity.setText(ToolsText.getText(object.getString("idNo")));
                            mEditName.setText(ToolsText.getText(object.getString("name")));

                            // The bank list is parsed with Gson while the other fields are read
                            // with org.json; a missing key throws and ends up in onJsonError.
                            ArrayList<InfoBusinessBankList> list = new Gson().fromJson(object.getJSONArray("bankList").toString(), new TypeToken<ArrayList<InfoBusinessBankList>>() {
                            }.getType());

                            // A fresh list replaces any earlier one, so a retry from the error
                            // dialog does not append duplicates. The popup is still built once,
                            // from whatever list exists when it is first opened.
                            listBank = new ArrayList<>();
                            listBank.addAll(list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void setNameAndIdentity(String name, String identity) {
        mEditName.setText(name);
        mEditIdentity.setText(identity);
    }

    private void initView() {
        setTitleText("添加信用卡");

        mEditName = (EditText) findViewById(R.id.wannoo_credit_add_name);//姓名。
        mEditIdentity = (EditText) findViewById(R.id.wannoo_credit_add_identity);//身份证
        mEditCard = (EditText) findViewById(R.id.wannoo_credit_add_card);//银行卡号
        // The bank row sets up its own text view, mTextBank, which its click handler and the popup
        // rely on.
        initBankView();//选择银行
        mEditPhone = (EditText) findViewById(R.id.wannoo_credit_add_phone);//银行预留电话。
        mEditCvn2 = (EditText) findViewById(R.id.wannoo_credit_add_cvn2);// CVN2
        mEditExpiry = (EditText) findViewById(R.id.wannoo_credit_add_expiry);// 有效期

        mTextBill = (TextView) findViewById(R.id.wannoo_credit_add_bill);
        // true selects the billing day and false the repayment day in showDatePickerDialog.
        findViewById(R.id.wannoo_credit_add_bill_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(true);
            }
        });

        mTextRepayment = (TextView) findViewById(R.id.wannoo_credit_add_repayment);
        findViewById(R.id.wannoo_credit_add_repayment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(false);
            }
        });

        // Submission goes through setData, which checks every field before any request is sent.
        findViewById(R.id.wannoo_credit_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData();
            }
        });

        // 姓名、身份证不让改。
        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    private void initBankView() {
        mTextBank = (TextView) findViewById(R.id.wannoo_credit_add_bank);

        findViewById(R.id.wannoo_credit_add_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created once and reused; later taps only show it again.
                if (popBank == null) {
                    // If the list has not loaded, a hint dialog lets the user call initData again.
                    // popBank stays null, so the next tap tries to build it again.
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

                    // Width matches the bank text view so the dropdown lines up under it.
                    int width = mTextBank.getWidth();
                    int height = (int) getResources().getDimension(R.dimen.d230);

                    // Positions in bankNames match positions in listBank, which onItemClick relies
                    // on to map a tapped row back to its bank id.
                    ArrayList<String> bankNames = new ArrayList<>();
                    for (InfoBusinessBankList info : listBank) {
                        bankNames.add(info.getName());
                    }

                    popBank = new ListPopupWindow(context, width, height, bankNames);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessBankList info = listBank.get(position);
                            mTextBank.setText(info.getName());
                            bankId = info.getId();
                        }
                    });
                }

                // Shown 1 pixel below the bank text view, with no horizontal offset.
                popBank.showAsDropDown(mTextBank, 0, 1);
            }
        });
    }

    /**
     * The dialog opens on today's date, and only the day of month of the picked date is kept; the
     * year and month are discarded.
     */
    private void showDatePickerDialog(final boolean isFirst) {
        Calendar calendar = Calendar.getInstance();

        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (isFirst) {
                    day0 = day;
                    mTextBill.setText("每月" + day0 + "日");

                    // An existing repayment label is redrawn because its this-month or next-month
                    // wording depends on the billing day. Example: bill 20 and repayment 5 gives
                    // 下月5日, while bill 3 and repayment 5 gives 每月5日.
                    if (day1 != 0) {
                        mTextRepayment.setText((day1 >= day0 ? "每月" : "下月") + day1 + "日");
                    }
                } else {
                    day1 = day;
                    // While the billing day is still 0, every day compares as at least 0 and gets
                    // the 每月 prefix; the label is redrawn once the billing day is set.
                    mTextRepayment.setText((day1 >= day0 ? "每月" : "下月") + day1 + "日");
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Checks run in screen order and stop at the first failure, so the user sees one message at a
     * time. Each field is read through getEditString with its own error text, and an empty result
     * ends the method.
     */
    private void setData() {// 检查数据是否完整。
        String name = getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(name)) return;

        String identity = getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(identity)) return;

        final String strCard = getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(strCard)) return;

        // The bank is checked through bankId rather than a text field, since mTextBank only
        // displays the choice made in the popup.
        if (TextUtils.isEmpty(bankId)) {
            Toast.makeText(context, "请选择开户银行", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(phone)) return;

        String cvn2 = getEditString(mEditCvn2, "请正确填写CVN2");
        if (TextUtils.isEmpty(cvn2)) return;

        String expiry = getEditString(mEditExpiry, "请正确填写卡片有效期");
        if (TextUtils.isEmpty(expiry)) return;

        // 0 works as the unset marker for both days because a picked day is never below 1.
        if (0 == day0) {
            ToolsToast.showToast(context, "请设置账单日");
            return;
        }

        if (0 == day1) {
            ToolsToast.showToast(context, "请设置还款日");
            return;
        }

        // Keys are the bind endpoint's parameter names. Both days go as plain decimal strings, so
        // 15 becomes "15".
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("id_no", identity);
        map.put("acc_no", strCard);
        map.put("phone", phone);
        map.put("bank_id", bankId);
        map.put("cvn2", cvn2);
        map.put("valid", expiry);
        map.put("bill_date", day0 + "");
        map.put("repay_date", day1 + "");

        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/bind_card")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            ToolsToast.showToast(context, "恭喜！绑卡成功。");

                            Intent intent = new Intent();
                            // strCard is final so that this callback can hand it back to the
                            // caller under the key data.
                            intent.putExtra("data", strCard);

                            // The starting screen receives result code 23 along with the card
                            // number; finish closes this screen only after the result has been
                            // set.
                            setResult(23, intent);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }
}
