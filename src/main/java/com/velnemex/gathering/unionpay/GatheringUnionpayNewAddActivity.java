/*
 * Collects the details needed to bind a bank card and posts them to the bind-card endpoint. On
 * creation the views are wired first, then a request fills the read-only name and ID fields and
 * loads the bank list into listBank. The bank chooser builds its drop-down from listBank on the
 * first tap after loading, and a pick stores that bank's id in bankId. The submit button runs
 * setData, which checks each field in screen order and sends them only when none is empty; success
 * hands result code 23 back to the caller.
 */
package com.velnemex.gathering.unionpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ListPopupWindow;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.info.InfoBusinessBankList;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GatheringUnionpayNewAddActivity extends BaseActivity {

    private EditText mEditName;
    private EditText mEditIdentity;
    private EditText mEditCard;
    private TextView mTextBill;
    private TextView mTextRepayment;
    private EditText mEditPhone;
    private EditText mEditCvn2;
    private EditText mEditExpiry;

    private TextView mTextBank;
    /**
     * Built lazily on the first tap once the bank list exists, then reused, so it keeps the bank
     * names present at that moment even if initData runs again later.
     */
    private ListPopupWindow popBank;

    /**
     * Null until the first successful load and replaced by a fresh copy on each one; the bank
     * button treats null or empty as a failed load.
     */
    private ArrayList<InfoBusinessBankList> listBank;
    /**
     * Id of the chosen bank; stays empty until a pick is made, which blocks submission in setData.
     */
    private String bankId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_gathering_unionpay_new_add);

        // initView must run first, because the callback of initData writes into the edit fields
        // that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/user/user_bank").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(final String jsonData, final String jsonMsg) {
                super.onJsonData(jsonData, jsonMsg);

                try {
                    JSONObject obj = new JSONObject(jsonData);

                    // Name and ID come from the server, and initView disables both fields, so the
                    // user cannot change what is sent for them.
                    mEditIdentity.setText(ToolsText.getText(obj.getString("idNo")));
                    mEditName.setText(ToolsText.getText(obj.getString("name")));

                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessBankList>>() {
                    }.getType();
                    // A missing idNo, name or bankList key throws and ends in onJsonError, leaving
                    // listBank as it was before this reply.
                    ArrayList<InfoBusinessBankList> list = gson.fromJson(obj.getJSONArray("bankList").toString(), type);

                    listBank = new ArrayList<>();
                    listBank.addAll(list);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("银联收款");

        mEditName = findViewById(R.id.wannoo_gathering_unionpay_new_add_name);
        mEditIdentity = findViewById(R.id.wannoo_gathering_unionpay_new_add_identity);
        mEditCard = findViewById(R.id.wannoo_gathering_unionpay_new_add_card);

        initBankView();

        mEditPhone = findViewById(R.id.wannoo_gathering_unionpay_new_add_phone);
        mEditCvn2 = findViewById(R.id.wannoo_gathering_unionpay_new_add_cvn2);
        mEditExpiry = findViewById(R.id.wannoo_gathering_unionpay_new_add_expiry);

        findViewById(R.id.wannoo_gathering_unionpay_new_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

        mEditName.setEnabled(false);
        mEditIdentity.setEnabled(false);
    }

    // 开户银行初始化
    private void initBankView() {
        mTextBank = findViewById(R.id.wannoo_gathering_unionpay_new_add_bank);
        findViewById(R.id.wannoo_gathering_unionpay_new_add_bank_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == popBank) {
                    // With no banks loaded a dialog offers a retry that calls initData again; the
                    // popup is not built, so the next tap checks the list afresh.
                    if (null == listBank || listBank.isEmpty()) {
                        ToolsDialog.showHintDialog(context, "银行列表加载失败，请检查网络后点击重试！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initData();
                            }
                        });
                        return;
                    }
                    // Width is read at tap time, after the bank label has been laid out, so the
                    // drop-down matches the label's width.
                    int width = mTextBank.getWidth();
                    int height = (int) getResources().getDimension(com.velnemex.base.R.dimen.d230);
                    // Names are added in listBank order, so a popup position is also an index into
                    // listBank, which onItemClick relies on.
                    ArrayList<String> list = new ArrayList<>();
                    for (InfoBusinessBankList item : GatheringUnionpayNewAddActivity.this.listBank) {
                        list.add(item.getName());
                    }
                    popBank = new ListPopupWindow(context, width, height, list);
                    popBank.setOnItemClickListener(new ListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            InfoBusinessBankList item = listBank.get(position);
                            mTextBank.setText(item.getName());
                            bankId = item.getId();
                        }
                    });
                }
                // Shown directly under the bank label, shifted one pixel down.
                popBank.showAsDropDown(mTextBank, 0, 1);
            }
        });
    }

    /**
     * Stops at the first empty field, which getEditString marks with an error and focus; the bank
     * has no edit box, so a missing bankId is reported by toast instead, between the card and
     * phone checks.
     */
    private void setData() {
        String name = getEditString(mEditName, "请填写真实姓名");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String idNo = getEditString(mEditIdentity, "请正确填写身份证");
        if (TextUtils.isEmpty(idNo)) {
            return;
        }
        String accNo = getEditString(mEditCard, "请正确填写银行卡号");
        if (TextUtils.isEmpty(accNo)) {
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            ToolsToast.showToast("请选择开户银行");
            return;
        }
        String phone = getEditString(mEditPhone, "请正确填写电话号码");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String cvn2 = getEditString(mEditCvn2, "请正确填写CVN2");
        if (TextUtils.isEmpty(cvn2)) {
            return;
        }
        String valid = getEditString(mEditExpiry, "请正确填写卡片有效期");
        if (TextUtils.isEmpty(valid)) {
            return;
        }

        // Keys are the parameter names the bind-card request sends; bank_id is the id picked in
        // the popup, not the bank name.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("id_no", idNo);
        map.put("acc_no", accNo);
        map.put("phone", phone);
        map.put("bank_id", bankId);
        map.put("cvn2", cvn2);
        map.put("valid", valid);
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/credit/bind_card")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(final String jsonData, final String jsonMsg) {
                        try {
                            // Any reply that reaches onJsonData counts as success: the caller
                            // receives result code 23 and this screen closes.
                            ToolsToast.showToast("恭喜！绑卡成功。");
                            setResult(23);
                            finish();
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Returns the trimmed text, or null when it is empty after trimming; in that case the field
     * shows the given error and takes focus, otherwise any earlier error is cleared.
     */
    protected String getEditString(EditText editText, final String error) {
        String value = getText(editText);
        if (TextUtils.isEmpty(value)) {
            editText.setError(error);
            editText.requestFocus();
            return null;
        }
        editText.setError(null);
        return value;
    }

    /**
     * Trimming means input made only of spaces counts as empty.
     */
    protected String getText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
