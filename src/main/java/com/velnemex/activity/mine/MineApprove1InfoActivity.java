/*
 * Collects ID number, name, bank, card number and phone for a submission screen whose behaviour is
 * chosen by the "state" intent extra, which is 99 when absent. onCreate calls initView, which
 * makes the screen view-only for states 1 and 3 or prefills it from extras for 99, and then
 * initData, which fetches the user's stored details and the bank list. The bank row opens
 * MineBankSelectDialog with that list, and its result sets bankId and the bank label. Submitting
 * validates every field, then posts to one of two endpoints depending on whether state is 88. On
 * success it returns a result code to the caller and closes.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.MyinfoBank;
import com.velnemex.micromall.R;
import com.velnemex.utils.Tools;
import com.velnemex.base.tools.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证/信用卡认证/添加信用卡
 */
public class MineApprove1InfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bank choices parsed from the initial load. It stays null until that load succeeds, and the
     * bank row refuses to open the picker while it is null or empty.
     */
    private ArrayList<MyinfoBank> listBank;
    private Context context;
    /**
     * Selected bank id, where 0 means none is chosen and blocks submission. It is set from the
     * load response in states other than 99 and 88, or from the picker result.
     */
    private int bankId;
    /**
     * Read once from the intent in onCreate and never changed afterwards.
     */
    private int state;
    private EditText editIdcard;
    private EditText editName;
    private TextView textBank;
    private EditText editCard;
    private EditText editPhone;
    /**
     * Input method service fetched lazily and shared by the focus runnable and the keyboard hiding
     * after card binding.
     */
    private InputMethodManager manager;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics session covers only the time this screen
        // is in the foreground.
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
        setContentView(R.layout.activity_mine_approve1_info);
        setStatusColor2();

        this.context = this;
        // Must be read before initView and initData, because both branch on it.
        this.state = getIntent().getIntExtra("state", 99);

        // initView runs first so the view fields are bound before any response tries to fill them.
        initView();
        initData();
    }

    /**
     * Loads stored details and the bank list behind a blocking progress dialog. It is also called
     * again from the Retry button after a network failure.
     */
    private void initData() {

        final ProgressDialog dialog = ProgressDialog.show(context, "", "玩命加载中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "2");

        http.get("https://app.mall.example/index.php/rrg/user/user_bank", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("信息认证__" + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {

                        JSONObject data = object.getJSONObject("data");

                        // In state 99 nothing from the response is written into the fields,
                        // because initView already prefilled them from extras. Instead the ID
                        // field gets focus and the keyboard after a 300 ms delay.
                        if (state == 99) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 最后EditText的文本长度
                                    int length = editIdcard.getText().length();
                                    // 把游标的变为焦点,此时有光标在输入
                                    editIdcard.setFocusable(true);
                                    editIdcard.setFocusableInTouchMode(true);
                                    // 获得焦点并弹出软键盘
                                    editIdcard.requestFocus();
                                    if (manager == null) {
                                        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    }
                                    manager.showSoftInput(editIdcard, 0);
                                    // For a prefilled ID such as "12345", length is 5 and the
                                    // cursor lands after the last digit. An empty field skips the
                                    // call.
                                    if (length > 0) {
                                        // 光标置于最后一位
                                        editIdcard.setSelection(length);
                                    }
                                }
                            }, 300);
                        } else {

                            // getString throws when a key is missing, which lands in the catch
                            // below and shows the parse-error dialog that closes the screen.
                            final String strIdcard = Tools.getText(data.getString("idNo"));
                            final String strName = Tools.getText(data.getString("name"));
                            editIdcard.setText(strIdcard);
                            editName.setText(strName);

                            // State 88 keeps the stored identity read-only and leaves the bank
                            // fields for the user to fill. Every other state also restores the
                            // stored bank id, bank name, card number and phone.
                            if (state == 88) {
                                editIdcard.setEnabled(false);
                                editName.setEnabled(false);
                            } else {
                                bankId = Tools.getInt(data.getString("bankid"));
                                textBank.setText(Tools.getText(data.getString("bankName")));
                                editCard.setText(Tools.getText(data.getString("bankNo")));
                                editPhone.setText(Tools.getText(data.getString("bankPhone")));
                            }
                        }

                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoBank>>() {}.getType();
                        // The bank list is parsed in every mode, including 1 and 3 where the bank
                        // row is disabled. A missing "bankList" key is handled like any other
                        // parse error.
                        listBank = gson.fromJson(data.getJSONArray("bankList").toString(), type);

                    } else {
                        // Code 400003 is handed to Tools.error404Dialog. Any other non-zero code
                        // shows the server message in a dialog whose only button closes the
                        // screen.
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            showDialog(msg, 0);
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception rather than JSONException also covers failures from Gson
                    // and from the view updates above.
                    showDialog("JSON解析异常", 0);
                    loge.er(e);
                } finally {
                    // The progress dialog is dismissed whether parsing succeeded or failed.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // Passing id 1 selects the Retry/Cancel form of the dialog.
                showDialog("加载失败，请检查网络后重试", 1);
                dialog.dismiss();
            }

            // With id 1 the dialog offers Retry, which reruns initData, and Cancel, which closes
            // the screen. With any other id its single button closes the screen, so every failed
            // load ends either in a retry or in leaving the activity.
            private void showDialog(String msg, int id) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(msg);
                String strBtnTextOK = "知道了";

                if (1 == id) {

                    strBtnTextOK = "重试";
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击取消按钮事件
                            finish();
                        }
                    });
                }

                dialog.setPositiveButton(strBtnTextOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击按钮事件
                        if (1 == id) {
                            initData();
                        } else {
                            finish();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void initView() {
        editIdcard = findViewById(R.id.mine_approve_info_idcard);
        editName = findViewById(R.id.mine_approve_info_name);
        textBank = findViewById(R.id.mine_approve_info_bank);
        textBank.setOnClickListener(this);
        editCard = findViewById(R.id.mine_approve_info_card);
        editPhone = findViewById(R.id.mine_approve_info_phone);
        View btnView = findViewById(R.id.mine_approve_info_btn);
        btnView.setOnClickListener(this);
        // In states 1 and 3 every field is disabled, the submit button is removed, and a hint
        // appears that hides itself when tapped. State 3 replaces the hint text, while state 1
        // keeps the text from the layout.
        if (1 == state || 3 == state) {
            //通过或者审核中
            final TextView textHint = findViewById(R.id.mine_approve_info_hint);
            if (3 == state) {
                textHint.setText("信息审核中,请耐心等待");
            }
            textHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textHint.setVisibility(View.INVISIBLE);
                }
            });
            textHint.setVisibility(View.VISIBLE);
            editIdcard.setEnabled(false);
            editName.setEnabled(false);
            textBank.setEnabled(false);
            editCard.setEnabled(false);
            editPhone.setEnabled(false);
            btnView.setVisibility(View.GONE);
        } else if (state == 99) {
            //信息认证
            Intent val = getIntent();
            //获取姓名
            String strName = val.getStringExtra("strName");
            // Each extra is applied only when it is non-empty, so a missing extra leaves the field
            // as the layout defines it.
            if (!TextUtils.isEmpty(strName)) {
                editName.setText(strName);
            }
            //获取电话
            String strPhone = val.getStringExtra("strPhone");
            if (!TextUtils.isEmpty(strPhone)) {
                editPhone.setText(strPhone);
            }
            //获取身份证
            String strIdcard = val.getStringExtra("strIdcard");
            if (!TextUtils.isEmpty(strIdcard)) {
                editIdcard.setText(strIdcard);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The bank row and the submit button are the only views that initView registers with this
        // listener.
        switch (view.getId()) {
            case R.id.mine_approve_info_bank: //银行
                if (listBank == null || listBank.isEmpty()) {
                    ToolsToast.showLongToast("银行列表出错,请返回重试");
                } else {
                    // Passes the list and the current bankId so the picker can highlight the
                    // current bank. The picker reads the list back with
                    // getParcelableArrayListExtra, and request code 12 is matched in
                    // onActivityResult.
                    Intent intent = new Intent(context, MineBankSelectDialog.class);
                    intent.putExtra("bankList", listBank);
                    intent.putExtra("bankId", bankId);
                    startActivityForResult(intent, 12);
                    // This slide-in pairs with the out_to_bottom exit that the picker applies in
                    // its finish().
                    overridePendingTransition(
                            com.velnemex.base.R.anim.in_from_bottom,
                            0
                    );
                }
                break;
            case R.id.mine_approve_info_btn: //提交
                btnSure();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order (ID, name, bank, card, phone) and stops at the first failure with
     * a toast. Values are trimmed, so input made only of whitespace counts as empty. For example,
     * a name of "  " with everything else filled shows the name toast and sends nothing.
     */
    private void btnSure() {

        String strIdcard = editIdcard.getText().toString().trim(); //身份证号
        if (TextUtils.isEmpty(strIdcard)) {
            ToolsToast.showLongToast("身份证必须填写");
            return;
        }

        String strName = editName.getText().toString().trim(); //姓名
        if (TextUtils.isEmpty(strName)) {
            ToolsToast.showLongToast("持卡人姓名必须填写");
            return;
        }

        // bankId is checked rather than the label text, because only the load response or the
        // picker result sets it.
        if (bankId == 0) {
            ToolsToast.showLongToast("必须选择所选银行");
            return;
        }

        String strCard = editCard.getText().toString().trim(); //信用卡
        if (TextUtils.isEmpty(strCard)) {
            ToolsToast.showLongToast("信用卡必须填写");
            return;
        }
        String strPhone = editPhone.getText().toString().trim(); //手机号
        if (TextUtils.isEmpty(strPhone)) {
            ToolsToast.showLongToast("手机号必须填写");
            return;
        }
        // State 88 goes to card binding. Every other state that can reach this point goes to
        // information submission.
        if (88 == state) {
            //信用卡
            creditAdd(strIdcard, strName, strCard, strPhone);
        } else {
            approveInfo(strIdcard, strName, strCard, strPhone);
        }
    }

    //信息认证
    private void approveInfo(final String strIdcard, final String strName, String strCard, final String strPhone) {

        // Posts every field with the same type "2" as the initial load. On code 0 it returns
        // result 23 carrying the name, phone and ID number under the same extra keys that initView
        // reads in state 99.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "认证信息提交中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "2");
        params.put("id_no", strIdcard);
        params.put("name", strName);
        params.put("bank_id", bankId + "");
        params.put("bank_no", strCard);
        params.put("phone", strPhone);

        http.post("https://app.mall.example/index.php/rrg/user/user_bank_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("__信息认证__" + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {

                        ToolsToast.showLongToast(context, "恭喜!信息提交成功。\n请耐心等待后台审核");
                        Intent intent = new Intent();
                        intent.putExtra("strName", strName);
                        intent.putExtra("strPhone", strPhone);
                        intent.putExtra("strIdcard", strIdcard);
                        setResult(23, intent);
                        finish();
                    } else {
                        // A failure code keeps the screen open with the entered data, so the user
                        // can correct it and resubmit.
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Unlike a failed load, a failed submit only shows a toast and leaves the fields
                // as they are.
                ToolsToast.showLongToast("提交失败,请检查网络后重试");
                dialog.dismiss();
            }
        });
    }

    //信用卡绑定
    private void creditAdd(String strIdcard, String strName, String strCard, String strPhone) {

        // Same request shape as approveInfo, but without the type parameter and sent to the
        // card-binding endpoint. Success returns result 11 with no extras.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "信用卡绑定中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("id_no", strIdcard);
        params.put("name", strName);
        params.put("bank_id", bankId + "");
        params.put("bank_no", strCard);
        params.put("phone", strPhone);

        http.post("https://app.mall.example/index.php/rrg/user/user_newcard", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("__信用卡绑定__" + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {

                        ToolsToast.showLongToast(context, "恭喜!绑定成功");
                        setResult(11);
                        finish();

                        //关闭键盘
                        if (manager == null) {
                            // finish() only schedules the close, so the focused view still exists
                            // here and its window token can be used to hide the keyboard.
                            manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        }
                        if (getCurrentFocus() != null) {
                            manager.hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS
                            );
                        }

                    } else {
                        if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("提交失败,请检查网络后重试");
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 8, sent by the picker's confirm button, updates the selection. Cancel or
        // back yields another code and leaves bankId and the label unchanged.
        if (requestCode == 12) {
            switch (resultCode) {
                case 8:
                    bankId = data.getIntExtra("bankId", 0);
                    textBank.setText(data.getStringExtra("bankName"));
                    break;
                default:
                    break;
            }
        }
    }
}
