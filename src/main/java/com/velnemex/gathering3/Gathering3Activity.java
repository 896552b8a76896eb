/*
 * Lets the user key in an amount and then pick a collection method from a server-supplied grid,
 * routing to the screen that handles that method. GatheringInputView pushes each change into
 * strMoney, the amount label, the points hint and the enabled state of the next button. Pressing
 * next runs advance, which swaps the keypad for the method grid; tapping a method either opens the
 * cash screen directly or first asks the server whether the amount can be collected. A screen
 * opened for result that returns code 23 clears the amount and brings the keypad back through
 * back().
 */
package com.velnemex.gathering3;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.AdapterGathering3;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsKeyboard;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.gathering.GatheringAppBankActivity;
import com.velnemex.gathering.GatheringChoiceActivity2;
import com.velnemex.info.InfoGathering3Item;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.micromall.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Gathering3Activity extends BaseActivity {

    /**
     * Latest amount from the keypad; an empty string until input, and checked both before
     * advancing and before a method is chosen.
     */
    private String strMoney = "";
    private TextView textMoney;

    private TextView hintTitle;
    private EditText hintEdit;
    private TextView hintTitleJF;
    private View btn;

    private RecyclerView mRecycler;

    /**
     * Created in onCreate before initView, since the background click handler uses it to hide the
     * keyboard.
     */
    private ToolsKeyboard keyboard;

    private GatheringInputView inputView;

    private ArrayList<InfoGatheringUnionpay> mUnionpayList = new ArrayList<>();

    private AdapterGathering3 mAdapter;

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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_gathering3);

        keyboard = new ToolsKeyboard(this);

        initView();
        initData();
    }

    private void initData() {
        // The adapter is created and the method list fetched only once; a second call does nothing
        // while mAdapter exists.
        if (null == mAdapter) {
            mAdapter = new AdapterGathering3();
            mAdapter.setOnItemClickListener(new AdapterGathering3.OnItemClickListener() {
                @Override
                public void onItemClick(InfoGathering3Item item) {
                    // A method tapped with no amount shows a snackbar on the amount label instead
                    // of going on.
                    if (TextUtils.isEmpty(strMoney)) {
                        showSnackbar(textMoney, "请输入正确的金额");
                        return;
                    }
                    toChoice(item);
                }
            });
            mRecycler.setAdapter(mAdapter);
            new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channel/get_paytype_new")
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(final String jsonData, final String jsonMsg) {
                            super.onJsonData(jsonData, jsonMsg);

                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoGathering3Item>>() {
                            }.getType();
                            // jsonData is read as a JSON array, each element mapped by Gson to an
                            // InfoGathering3Item.
                            ArrayList<InfoGathering3Item> list = gson.fromJson(jsonData, type);

                            mAdapter.setData(list);
                        }
                    });
        }
    }

    /**
     * Pay type "99" opens the cash screen straight away with the amount; every other type goes
     * through the server check first. Both routes that expect a result use request code 2018.
     */
    private void toChoice(final InfoGathering3Item item) {
        if (null == item) {
            return;
        }
        final String payType = item.getPay_type();
        if (TextUtils.equals("99", payType)) {
            Intent intent = new Intent(context, Gathering3CashActivity.class);
            intent.putExtra("money", strMoney);
            startActivityForResult(intent, 2018);
        } else {
            checkMoney(strMoney, payType, item.getWord());
        }
    }

    // 检测是否可收款
    private void checkMoney(final String money, final String payType, final String payName) {
        // The amount is sent exactly as typed on the keypad, as the "amount" parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", money);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/cashier/checkMoney")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(final String strResult, final int id) {
                        loge.e("O2O收银:" + strResult);
                        try {
                            JSONObject obj = new JSONObject(strResult);
                            final int code = obj.getInt("code");
                            final String msg = obj.getString("msg");
                            // Code 0 proceeds to the method screen, 400003 shows the lose dialog,
                            // 401011 to 401013 offer the approval page, and any other code shows
                            // msg in a hint dialog.
                            if (0 == code) {
                                toChoice();// 可以选择收款方式
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (401011 == code || 401012 == code || 401013 == code) {// 需完善才能开启支付 跳转完善页
                                // The dialog cannot be cancelled, so a button must be chosen; only
                                // 401012 lets 确定 continue to the method screen, while 401011 and
                                // 401013 just close it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (401012 == code) {
                                            toChoice();
                                        }
                                    }
                                });
                                builder.setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApproveManage.toApprove(context);
                                    }
                                });
                                builder.show();
                            } else {
                                ToolsDialog.showHintDialog(context, msg);
                            }
                        } catch (JSONException e) {
                            onJsonError(e);
                        }
                    }

                    // Parses payType as an int: 1 opens the bank-card screen, which is started
                    // without a result, so returning from it never triggers the reset in
                    // onActivityResult; other values open GatheringChoiceActivity2 for request
                    // 2018.
                    private void toChoice() {
                        if (1 == ToolsText.getInt(payType)) {//银联
                            showUnionpayDialog(payType, strMoney, payName);
                        } else {
                            Intent intent = new Intent(context, GatheringChoiceActivity2.class);
                            intent.putExtra("payType", ToolsText.getInt(payType));
                            intent.putExtra("payName", payName);
                            intent.putExtra("money", strMoney);
                            startActivityForResult(intent, 2018);
                        }
                    }
                });
    }

    // 显示银行卡支付
    private void showUnionpayDialog(final String payType, final String money, final String payName) {
        Intent intent = new Intent(context, GatheringAppBankActivity.class);
        // The extra keys here ("PayType", "price") differ from those given to
        // GatheringChoiceActivity2 ("payType", "money").
        intent.putExtra("PayType", ToolsText.getInt(payType));
        intent.putExtra("price", money);
        intent.putExtra("payName", payName);
        startActivity(intent);
    }

    private void initView() {
        final View layout = findViewById(R.id.wannoo_gathering3_layout);
        // Tapping the background hides the cursor and keyboard, but only while the hint field
        // shows its cursor.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintEdit.isCursorVisible()) {
                    hintEdit.setCursorVisible(false);
                    if (null != keyboard) keyboard.hideKeyboard();
                }
            }
        });

        findViewById(R.id.wannoo_gathering3_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textMoney = findViewById(R.id.wannoo_gathering3_money);
        hintTitle = findViewById(R.id.wannoo_gathering3_hint_title);
        hintTitleJF = findViewById(R.id.wannoo_gathering3_hint_title_jf);
        hintEdit = findViewById(R.id.wannoo_gathering3_hint);
        hintEdit.setCursorVisible(false);
        hintEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintEdit.setCursorVisible(true);
            }
        });
        // Done on the soft keyboard acts as a click on next; true is returned for every action,
        // marking each one handled.
        hintEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    btn.performClick();
                }
                return true;
            }
        });
        btn = findViewById(R.id.wannoo_gathering3_btn);
        // Stays disabled until the keypad reports an amount that isGreaterZero accepts.
        btn.setEnabled(false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks the background first so the keyboard is hidden before the amount is
                // checked and the grid shown.
                layout.performClick();
                hintTitleJF.setVisibility(View.VISIBLE);
                checkMoney(v);
            }
        });
        mRecycler = findViewById(R.id.wannoo_gathering3_recycler);
        // Collection methods are laid out three to a row.
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));

        inputView = findViewById(R.id.wannoo_gathering3_input);
        inputView.setOnInputListener(new GatheringInputView.OnInputListener() {
            @Override
            public void onInputChange(View view, String money) {
                strMoney = money;
                textMoney.setText(money);
                // 处理积分
                if (!TextUtils.isEmpty(money) && !TextUtils.equals("0", money)) {
                    hintTitleJF.setVisibility(View.VISIBLE);
                    double jf = Double.parseDouble(money);
                    int num = (int) Math.floor(jf / 100.0);
                    hintTitleJF.setText("支付成功可获得" + num + "积分");
                } else {
                    hintTitleJF.setText("支付成功可获得0积分");
                }
                // 更新下一步按钮
                btn.setEnabled(ToolsText.isGreaterZero(money));
            }
        });
    }

    /**
     * Separate from the server check of the same name: this one only tests for an empty amount
     * before advance.
     */
    private void checkMoney(View view) {
        if (TextUtils.isEmpty(strMoney)) {
            showSnackbar(view, "请输入正确的金额");
        } else {
            advance();
        }
    }

    // 前进
    private void advance() {
        // Hides the keypad with a slide out to the bottom and shows the method grid; the hint
        // field and next button stay hidden from here on.
        hintTitle.setText("选择收款方式");
        hintEdit.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        mRecycler.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
        inputView.setAnimation(AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.out_to_bottom));
    }

    // 后退
    private void back() {
        // Brings the keypad back with a slide in from the bottom while the method grid stays
        // visible; the hint field and next button remain hidden.
        hintTitle.setText("选择收款方式");
        hintTitleJF.setVisibility(View.VISIBLE);
        hintEdit.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        mRecycler.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        inputView.setAnimation(AnimationUtils.loadAnimation(context, com.velnemex.base.R.anim.in_from_bottom));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; Gathering3CashActivity returns 23
        // when cash is confirmed or when it is left from beyond its first page.
        if (23 == resultCode) {
            inputView.clearMoney();
            back();
        }
    }
}
