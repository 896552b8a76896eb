/*
 * Drives a membership-upgrade screen, though onCreate only sets the layout, then opens
 * IndexRateActivity3 and finishes at once. The rest of the class is an upgrade flow keyed by type.
 * initView sets the title, loads a page into the WebView and wires the main button, which opens
 * the activation-code overlay for type 2 or calls toPay otherwise. initView368 and initView2580
 * add the type-2 and type-3 panels, and toPay and btnActive post to the server. A finished payment
 * returns through onActivityResult with code 12, and both success paths store the new user group,
 * set result 23 and finish.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.index.IndexRateActivity3;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.util.HashMap;

import org.json.JSONObject;

public class IndexRechargeActivity extends BaseActivity {

    private Context context;
    private View upgradeView368;/* 八八升级至金牌代理:输入激活码界面 */
    private TextView addressName, addressPhone, addressAddress;
    private View addressNameLayout;

    /**
     * "-2" marks that no address has been chosen: toPay refuses a type-2 order while addressId is
     * empty or "-2", and onActivityResult fills the address views only for other ids.
     */
    private String addressId = "-2";

    private int type;/* 升级类型:2-八八升级至金牌代理 3-金牌合作商 其它-正式会员 */

    private WebView mWeb;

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
        setContentView(R.layout.activity_index_recharge);
        context = this;
        
        // The next screen is opened right after the layout is set, and finish() removes this
        // screen so going back from IndexRateActivity3 does not land here.
        Tools.toActivity(this, IndexRateActivity3.class);
        finish();
    }

    /**
     * type must already hold its value, because the title, share icon, button text and both panel
     * setups branch on it; the url is loaded before the buttons are wired.
     */
    private void initView(String url) {
        if (2 == type) {
            setTitleText("升级金牌店长");
        } else if (3 == type) {
            setTitleText("升级金牌合作商");
        } else {
            setTitleText("升级正式会员");
        }

        // The share icon is only made visible for types other than 3, so the partner upgrade never
        // offers sharing.
        if (3 != type) {/* 3-2580 */
            View more = findViewById(R.id.title_right_image);
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolsRecharge.toShare(context, type);
                }
            });
        }

        mWeb = findViewById(R.id.web);

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        final TextView loading = findViewById(R.id.hint);

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, so only 100 hides the hint; lower values rewrite
                // it, e.g. 42 gives "42%\n详情加载中".
                if (newProgress > 99) {
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    loading.setText(newProgress + "%\n详情加载中");
                }
            }
        });
        // Shown before loading starts so the percentage appears from the first progress callback.
        loading.setVisibility(View.VISIBLE);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loge.e("__拦截过时:__" + url);
                // When Tools.toActivityByUrl reports it handled the link, returning true stops the
                // WebView from loading it itself; otherwise default handling applies.
                if (Tools.toActivityByUrl(context, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWeb.loadUrl(url);
        if (1 == type) {
            TextView test = findViewById(R.id.text1);
            test.setText("成为正式店长");
        }

        upgradeView368 = findViewById(R.id.menu1);
        // For type 2 the eligibility check runs before the overlay opens, so an ineligible user
        // never sees the activation form; other types go straight to toPay, which runs the same
        // check itself.
        findViewById(R.id.btn00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (2 == type) {/* 八八升级至金牌代理 */
                    if (!canUpgrade()) return;
                    upgradeView368.setVisibility(View.VISIBLE);
                } else {
                    toPay();
                }
            }
        });

        initView368(upgradeView368);/* 八八升级至金牌代理 */
        initView2580();
    }

    /* 金牌代理 */
    private void initView368(final View upgrade) {
        // Only type 2 binds the overlay buttons and address views; for other types
        // addressNameLayout stays null, which onActivityResult checks before using it.
        if (2 != type) return;

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgrade.setVisibility(View.INVISIBLE);
            }
        });

        final View edit = findViewById(R.id.edit);
        final EditText cardEdit = findViewById(R.id.edit0);
        final EditText codeEdit = findViewById(R.id.edit1);

        addressNameLayout = findViewById(R.id.name_layout);
        addressName = findViewById(R.id.name);
        addressPhone = findViewById(R.id.phone);
        addressAddress = findViewById(R.id.address);

        // The confirm button does double duty: while the entry area is visible it validates the
        // trimmed card number and code (an empty one shows a toast and stops) and activates; when
        // that area is hidden it pays instead.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit.getVisibility() == View.VISIBLE) {
                    String card = cardEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(card)) {
                        ToolsToast.showToast("卡号不能为空");
                        return;
                    }
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToolsToast.showToast("激活码不能为空");
                        return;
                    }
                    btnActive(card, code);
                } else {
                    toPay();
                }
            }
        });
    }

    /* 合作商 */
    private void initView2580() {
        // Type 3 swaps menu0 for the menu2 partner panel, whose button pays only after the
        // agreement box is ticked; text20 opens the agreement page.
        if (3 != type) return;

        findViewById(R.id.menu0).setVisibility(View.GONE);
        findViewById(R.id.menu2).setVisibility(View.VISIBLE);

        final CheckBox radio = findViewById(R.id.radio2);
        findViewById(R.id.text20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.toWebActivity(context, "http://partner.mall.example/v2/index.php/app/index/partner_agreement");
            }
        });
        findViewById(R.id.btn20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radio.isChecked()) {
                    ToolsToast.showToast("必须同意《金牌合作商协议》");
                    return;
                }
                toPay();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result code 12 mark a payment completed from toPay; the user group is stored
        // as the purchased type and result 23 tells the caller the upgrade went through.
        if (requestCode == 12 && resultCode == 12) { /* 付款 - 付款完成 */
            ToolsUser.saveUserGroup(type); /* 更新用户等级 */
            setResult(23);
            finish();
        } else if (requestCode == 18 && addressNameLayout != null && data != null) {
            SubmitCity info = data.getParcelableExtra("city");
            if (info != null) {
                addressId = info.getId();
                if (addressNameLayout.getVisibility() != View.VISIBLE) {
                    addressNameLayout.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(addressId) && !TextUtils.equals("-2", addressId)) {/* 选择城市 */
                    addressName.setText(info.getName());
                    addressPhone.setText(info.getPhone());
                    addressAddress.setText(info.getWord());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the stored user group with the target type. Group 0 may upgrade to anything, group
     * 1 is blocked only for type 1, group 2 for types 1 and 2, and any other group always. For
     * example group 1 with type 2 returns true, while group 2 with type 2 shows a snackbar and
     * returns false. Case 1 is the last branch, so without a break it still reaches the final
     * return.
     */
    private boolean canUpgrade() {
        switch (ToolsUser.getUserGroup()) {
            case 0:
                break;
            default:/* 合作商 */
                showSnackbar(mWeb, "您已经是合作商，不用再升级了");
                return false;
            case 2:/* 金牌代理 */
                if (1 == type || 2 == type) {
                    showSnackbar(mWeb, "您已经是金牌店长，不用再升级了");
                    return false;
                }
                break;
            case 1:
                if (1 == type) {
                    showSnackbar(mWeb, "您已经是银牌会员，不用再升级了");
                    return false;
                }
        }
        return true;
    }

    /**
     * Creates an order for the current type and opens the payment screen under request code 12,
     * whose result onActivityResult handles.
     */
    private void toPay() {
        if (!canUpgrade()) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        // A type-2 order also needs the chosen delivery address, sent as "aid".
        if (2 == type) { // 金牌店长
            if (TextUtils.isEmpty(addressId) || TextUtils.equals("-2", addressId)) {
                showSnackbar(addressNameLayout, "请输入您的收货地址");
                return;
            }
            map.put("aid", addressId);
        }

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/recharge/pay_order").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String util) {
                super.onJsonData(json, util);
                try {
                    // optString gives an empty order number when "order_sn" is missing; parse
                    // errors and anything thrown while launching payment go to onJsonError.
                    String order = new JSONObject(json).optString("order_sn");
                    startActivityForResult(ToolsMall.PayIntent(context, order), 12);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * Sends card number and activation code; any reply delivered to onJsonData counts as success,
     * storing group 2 and closing with result 23 without a payment step.
     */
    private void btnActive(String card, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cardno", card);
        map.put("password", code);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/recharge/activate").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String util) {
                super.onJsonData(json, util);

                ToolsUser.saveUserGroup(2);
                showSnackbar(mWeb, "恭喜!激活成功");
                setResult(23);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the activation overlay, then steps back through WebView history, and
        // only then leaves the screen.
        if (upgradeView368 != null && upgradeView368.getVisibility() == View.VISIBLE) {
            upgradeView368.setVisibility(View.GONE);
            return;
        }

        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void btnFinish(View view) {
        // The title close button follows the same rule: an open overlay is hidden instead of
        // leaving.
        if (upgradeView368 != null && upgradeView368.getVisibility() == View.VISIBLE) {
            upgradeView368.setVisibility(View.GONE);
            return;
        }
        super.btnFinish(view);
    }
}
