/*
 * Runs a cash-collection screen: it loads payment channels from a one-hour local cache or the
 * server, shows them in a grid with the recommended one preselected, and takes an amount from a
 * custom keypad. The keypad listeners keep the string field money and the amount text view in
 * step, and they enable the confirm button once the amount reaches 0.01. Confirming posts the
 * amount to a check endpoint. The returned code either opens the channel-choice screen with the
 * amount, pay type and pay name, or shows a dialog. A result code of 23 for request 18 resets the
 * amount.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.adapter.AdapterGathering2Item;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.income.IncomeGatheringActivity;
import com.velnemex.info.InfoGathering2Item;
import com.velnemex.micromall.R;
import com.velnemex.utils.ToolsSave;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * O2O收银
 */
public class GatheringActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Cache key for the raw channel JSON. AnalyticData stores it for 3600 seconds and initData
     * reads it back.
     */
    private static final String SAVE_KEY = "GATHERING2_LIST";
    private Context context;

    private ImageView imageIcon; // 选中支付通道图标显示
    private TextView textMoney; // 要付款的金额显示

    private AdapterGathering2Item mAdapter;

    /**
     * Hold the selected channel, set by setSelectedInfo from a grid tap or from the recommended
     * item, and passed on to the next screen. They stay 0 and null until something is selected.
     */
    private int payType;
    private String payName; // 支付方式名称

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

    /**
     * initView must run before initData, because AnalyticData writes into imageIcon and mAdapter,
     * which are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering2);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.order).setOnClickListener(this);
        // 选中支付通道图标显示
        imageIcon = ((ImageView) findViewById(com.galsara.sdk.R.id.image));
        // 支付通道排列
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Five channel icons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        mAdapter = new AdapterGathering2Item();
        mAdapter.setOnItemClickListener(new AdapterGathering2Item.OnItemClickListener() {
            @Override
            public void onItemClick(int type, String name, String icon) {
                // A type of -1 only shows a notice, and the current selection and icon stay as
                // they were.
                if (-1 == type) {
                    showSnackbar("通道开发中…");
                } else {
                    setSelectedInfo(type, name);
                    ToolsImage.loader(context, icon, imageIcon);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // 要付款的金额显示
        textMoney = (TextView) findViewById(R.id.money);
        // 确认付款
        initBtn();
        findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, "https://h.shop.example/guide/videoGuide.html");
            }
        });
        // 键盘功能
        for (int input : inputIds) {
            // inputIds and inputClick are field initializers, which run before onCreate, so they
            // are ready here. Every digit key shares one listener that reads the digit from the
            // key's own text.
            findViewById(input).setOnClickListener(inputClick);
        }
        findViewById(R.id.input_point).setOnClickListener(this);
        findViewById(R.id.input_del).setOnClickListener(this);
    }

    private void setSelectedInfo(int type, String name) {
        payType = type;
        payName = name;
    }

    /**
     * When cached JSON is present the network is skipped. Otherwise the list is fetched and the
     * response goes to AnalyticData, which also saves it.
     */
    private void initData() {
        final ToolsSave toolsSave = ToolsSave.get(context);
        String json = toolsSave.getAsString(SAVE_KEY); // 获取保存的本地数据
        if (!TextUtils.isEmpty(json)) {
            AnalyticData(json, toolsSave);
            return; // 不为空时说明本地有数据
        }
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/channel/getPayType")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        AnalyticData(json, toolsSave);
                    }
                });
    }

    /**
     * Parses a JSON array of channel items. An empty string or an empty list shows a dialog whose
     * button closes the screen. Otherwise the first recommended item is selected, its icon is
     * loaded, and the list goes to the adapter. Any exception, including a parse failure or a null
     * list, only shows a toast, so no list is shown and nothing is cached.
     */
    private void AnalyticData(String json, final ToolsSave toolsSave) {
        try {
            if (TextUtils.isEmpty(json)) {
                ToolsDialog.showHintDialog(context, "没有可使用的支付方式，请返回重试！",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                return;
            }

            Gson gson = new Gson();
            ArrayList<InfoGathering2Item> dataAll = gson.fromJson(json,
                    new TypeToken<ArrayList<InfoGathering2Item>>(){}.getType());

            if (dataAll.isEmpty()) {
                ToolsDialog.showHintDialog(context, "没有可使用的支付方式，请返回重试！",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                return;
            }

            // Only the first recommended item is preselected. If none is recommended, payType
            // stays unset until the user taps a channel.
            for (InfoGathering2Item dataItem : dataAll) {
                if (dataItem.isRecom()) {
                    dataItem.setSelected(true);
                    setSelectedInfo(dataItem.getPayType(), dataItem.getWord());
                    ToolsImage.loader(context, dataItem.getIcon(), imageIcon);
                    break;
                }
            }

            mAdapter.setData(dataAll);
            // Saved only after a successful, non-empty parse. The cache path through initData also
            // reaches this line and saves the same JSON again.
            toolsSave.put(SAVE_KEY, json, 60 * 60); // 保存到本地
        } catch (Exception e) {
            ToolsToast.showToast("数据解析错误！请稍后重试");
        }
    }

    // ============================================================== 添加确定付款按钮

    // 操作按钮
    private View btn;
    private void initBtn() {
        // 确认付款
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure();
            }
        });
        // Stays off until the keypad produces an amount of at least 0.01.
        setBtnEnabled(false);
    }
    // 设置操作按钮是否可用
    private void setBtnEnabled(boolean enabled) {
        btn.setEnabled(enabled);
    }
    private boolean isBtnEnabled() {
        return btn.isEnabled();
    }

    // ============================================================== 判断每个按钮，只处理未在监听中处理的按钮

    @Override
    public void onClick(View v) {
        // Digit keys have their own listener, so only the delete key, the point key and the order
        // link arrive here.
        switch (v.getId()) {
            case R.id.input_del:
                inputDel();
                break;
            case R.id.input_point:
                inputPoint();
                break;
            case R.id.order:
                toOrderList();
                break;
        }
    }

    // 跳转收银流水
    private void toOrderList() {
        startActivity(new Intent(context, IncomeGatheringActivity.class));
    }

    // ============================================================== 自定义键盘功能

    // 输入按钮 id
    private final int[] inputIds = new int[] {
        R.id.input0, R.id.input1, R.id.input2, R.id.input3, R.id.input4,
        R.id.input5, R.id.input6, R.id.input7, R.id.input8, R.id.input9,
    };

    // 输入的数字
    private String money = "";

    // 输入数字的点击监听
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty money takes the digit as it is. With a point, a digit is added only while
            // fewer than two decimals exist: for "3.5", len 3 minus idx 1 is 2, which is below 3,
            // so "3.57" is allowed, but then 4 minus 1 is 3 and further digits are blocked.
            // Without a point, a lone "0" is replaced, so "0" then 5 gives "5"; otherwise digits
            // append up to six integer digits.
            final int len = money.length();
            CharSequence input = ((TextView) v).getText(); // 获取默认的数字
            if (len == 0) { // 当，金额为为空时，输入默认的数字
                money += input;
                textMoney.setText(money);
            } else {
                int idx = money.indexOf(".");
                // inputPoint turns an empty amount into "0.", so a point is never at index 0 and
                // idx > 0 means a point exists.
                if (idx > 0) { // 当，金额有小数点时，只能输入两位小数
                    if (len - idx < 3) {
                        money += input;
                        textMoney.setText(money);
                    }
                } else { // 当，金额没有小数点时
                    if (len == 1 && '0' == money.charAt(0)) {
                        money = "" + input;
                        textMoney.setText(money);
                    } else if (len < 6) { // 非第一位是0，并且最多6位整数
                        money += input;
                        textMoney.setText(money);
                    }
                }
            }
            // This only ever enables the button, so once it is on, further digits leave it on and
            // turning it off is left to inputDel. Amounts such as "0" or "0.0" parse below 0.01
            // and keep it off.
            if (!isBtnEnabled()) {
                setBtnEnabled(Double.valueOf(money) >= 0.01D);
            }
        }
    };

    // 小数点按钮点击监听
    private void inputPoint() {
        // An empty amount becomes "0.", and a second point is ignored. Appending to the text view
        // works because it already shows money.
        int idx = money.length();
        if (idx == 0) {
            money = "0.";
            textMoney.setText(money);
        } else if (money.indexOf(".") < 0) {
            money += ".";
            textMoney.append(".");
        }
    }

    // 删除按钮点击监听
    private void inputDel() {
        // Removing the only character shows "0" and disables confirm. A trim that leaves "0." or
        // "0.0" also disables it, for example "0.05" becoming "0.0", while "1.5" trimmed to "1."
        // stays enabled.
        int idx = money.length();
        if (idx == 1) {
            money = "";
            textMoney.setText("0");
            setBtnEnabled(false);
        } else if (idx > 1) {
            money = money.substring(0, idx - 1);
            textMoney.setText(money);
            if (TextUtils.equals("0.0", money) || TextUtils.equals("0.", money)) {
                setBtnEnabled(false);
            }
        }
    }

    // ============================================================== 确定按钮点击监听

    private void btnSure() {
        // The empty check comes first because Double.valueOf throws on an empty string.
        if (TextUtils.isEmpty(money) || Double.valueOf(money) < 0.01D) {
            showSnackbar("请输入收款金额");
        } else {
            // 先检验金额
            checkMoney();
        }
    }

    // 校验金额
    private void checkMoney() {
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", money); // 金额

        // The code in the reply decides the flow. Code 0 goes to toChoice, and 400003 shows
        // showLoseDialog with msg. Codes 401011 to 401013 show a dialog whose confirm button
        // continues only for 401012 and whose other button opens ApproveManage.toApprove. Any
        // other code shows msg in a hint dialog. A reply that is not JSON, or that lacks code or
        // msg, goes to onJsonError.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/cashier/checkMoney")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String json, int id) {
                        loge.e("O2O收银:" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");
                            if (0 == code) {
                                toChoice();
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg); // 返回登录
                            } else if (401011 == code || 401012 == code || 401013 == code) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Not cancelable, so the user must choose one of the two buttons.
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                // 确定：仅 401012 时跳转选择支付页面
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (401012 == code) {
                                            toChoice();
                                        }
                                    }
                                });
                                // 去完善资料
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

                    private void toChoice() {
                        Intent intent = new Intent(context, GatheringChoiceActivity2.class);
                        // 传递金额到下一个页面
                        intent.putExtra("money", money);
                        // 传递支付类型到下一个页面
                        intent.putExtra("payType", payType);
                        intent.putExtra("payName", payName);

                        // Request code 18 is matched in onActivityResult. payType and payName
                        // carry the channel that was selected last.
                        startActivityForResult(intent, 18);
                    }
                });
    }

    private void showSnackbar(String string) {
        // Anchors the message on the layout view and delegates to the BaseActivity overload.
        showSnackbar(findViewById(com.example.kotilnbase.R.id.layout), string);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 for this request resets the keypad; any other return keeps the
        // amount for another try.
        if (18 == requestCode && 23 == resultCode) {
            paySucceed();
        }
    }

    // 支付成功返回，界面恢复初始状态
    private void paySucceed() {
        // Clearing money makes the next key press start a new amount, while the view shows a zero
        // placeholder.
        money = "";
        textMoney.setText("0.00");
    }
}
