/*
 * Shows a membership-upgrade screen: a web page describing the level, a price, and for some
 * responses a gift-pack picker with a delivery address. initData fills the page, price and gift
 * list from one server response and sets haveGift. haveGift then decides whether the pay buttons
 * create an order directly (toPay) or first switch to the gift view. In the gift view, toGift
 * sends the pack and address. The address comes back through onActivityResult, and a payment
 * result closes the screen. Whether mWeb is GONE marks which of the two views is showing, and the
 * back handlers rely on that.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.adapter.AdapterUpgradeNewGift;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoUpgradeNewList;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.micromall.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * initView must run before initData in onCreate because the response callback writes into mWeb,
 * mTextMoney, mGiftHint and mAdapter.
 */
public class UpgradeNewActivity extends BaseActivity {

    private Context context;

    /**
     * Upgrade kind from the launching intent. It is sent as "type" with every request here,
     * chooses which bottom button shows, and is saved as the user group after payment.
     */
    private int type;

    private View addressEmpty;
    private View addressHave;
    private TextView addressHaveName;
    private TextView addressHavePhone;
    private TextView addressHaveAddress;

    private WebView mWeb;
    private TextView mWebBtn;

    private View mMenuBtn;
    private TextView mTextMoney;
    private AdapterUpgradeNewGift mAdapter;

    /**
     * Set from pack_flag on each initData response. Until the first response arrives it stays
     * false, so the buttons take the direct-payment path.
     */
    private boolean haveGift;//是否有礼包
    private View mGift;
    private TextView mGiftHint;

    /**
     * "-2" means no address has been picked yet. toGift refuses to submit while it is "-2" or
     * empty.
     */
    private String addressId = "-2";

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

        setContentView(R.layout.wannoo_activity_upgrade_new);
        context = this;

        // When the intent carries no "type", 1 is used, which selects the upgrade layout in
        // initView.
        type = getIntent().getIntExtra("type", 1);

        initView();
        initData();
    }

    /**
     * Each call sends a new request; the swipe-to-refresh calls it again. The callback overwrites
     * the page URL, price, gift flag and gift list from the latest response.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/recharge/get_recharge_info")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String jsonList) {
                        super.onJsonData(jsonData, jsonList);
                        try {
                            JSONObject json = new JSONObject(jsonData);
                            String urlNew = json.optString("url_new");
                            // url_new wins whenever it is non-empty; otherwise the older url field
                            // is loaded.
                            mWeb.loadUrl(TextUtils.isEmpty(urlNew) ? json.optString("url") : urlNew);

                            // Only a pack_flag that parses to exactly 1 turns the gift flow on.
                            // Any other value, including a missing field, leaves haveGift false.
                            haveGift = 1 == ToolsText.getInt(json.optString("pack_flag"));
                            // Enabled after haveGift is known, so a click on this button takes the
                            // correct gift or payment branch.
                            mWebBtn.setEnabled(true);

                            mTextMoney.setText(json.optString("amount"));

                            if (haveGift) {//有礼包
                                String notice = json.optString("notice");
                                mGiftHint.setText(notice);
                                // An empty notice hides the hint line rather than showing a blank
                                // row.
                                mGiftHint.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);

                                mTextMoney.setText(json.optString("amount"));
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<InfoUpgradeNewList>>() {
                                }.getType();
                                // The pack array is parsed into the adapter's list. If the array
                                // is absent, toString throws and the catch passes the error to
                                // onJsonError.
                                ArrayList<InfoUpgradeNewList> list = gson.fromJson(json.optJSONArray("pack").toString(), type);
                                mAdapter.setData(list);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Wires every view and listener once. The two bottom controls (mWebBtn and the mMenuBtn area)
     * swap visibility with the view mode, and showGiftView and hideGiftView keep that swap
     * consistent.
     */
    private void initView() {
        setTitleText("等级介绍");

        mWeb = findViewById(R.id.wannoo_upgrade_new_web);
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        final TextView loading = findViewById(R.id.wannoo_upgrade_new_hint);
        mWeb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs 0 to 100, so only the final 100 hides the loading label; every
                // earlier value updates the percentage text.
                if (newProgress > 99) {
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    loading.setText(newProgress + "%\n详情加载中");
                }
            }
        });
        loading.setVisibility(View.VISIBLE);
        mWeb.setWebViewClient(new WebViewClient() {//设置WEBCLIENT
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that Tools.toActivityByUrl handles open an app screen and are consumed
                // here; all others load in the web view.
                if (Tools.toActivityByUrl(context, url)) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebBtn = findViewById(R.id.wannoo_upgrade_new_web_btn);
        mMenuBtn = findViewById(R.id.wannoo_upgrade_new_menu);

        TextView mMenuBtnText = findViewById(R.id.wannoo_upgrade_new_menu_btn);
        // Type 1 starts with the menu bar visible and the web button gone; every other type starts
        // the other way round.
        if (type == 1) {
            mMenuBtnText.setText("立即升级");
            mWebBtn.setVisibility(View.GONE);
            mMenuBtn.setVisibility(View.VISIBLE);
        } else {
            mMenuBtnText.setText("去付款");
            mWebBtn.setVisibility(View.VISIBLE);
            mMenuBtn.setVisibility(View.GONE);
        }

        // When haveGift is true this opens the gift picker instead of paying, so the order request
        // waits until a pack and address are chosen.
        mWebBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == type) {
                    Tools.toActicity(context, InviteCode2Activity.class);
                } else if (haveGift) {
                    showGiftView();//显示礼包选择页面
                } else {
                    toPay();
                }
            }
        });

        mGift = findViewById(R.id.wannoo_upgrade_new_gift);
        mGiftHint = findViewById(R.id.wannoo_upgrade_new_gift_hint);

        addressEmpty = findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_empty);
        addressHave = findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have);
        addressEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddress();
            }
        });
        addressHave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddress();
            }
        });
        addressHaveName = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_name);
        addressHavePhone = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_phone);
        addressHaveAddress = addressHave.findViewById(R.id.wannoo_mine_grade_upgrade_gift_address_have_address);

        final SwipeRefreshLayout mSwipe = findViewById(R.id.wannoo_mine_grade_upgrade_gift_swipe);
        mSwipe.setColorSchemeResources(com.example.kotilnbase.R.color.wannoo_theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh just re-runs initData; the spinner is cleared at once rather than when
                // the response arrives.
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView recycler = findViewById(R.id.wannoo_mine_grade_upgrade_gift_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The same adapter instance is filled by initData and read by toGift for the chosen pack
        // id.
        recycler.setAdapter(mAdapter = new AdapterUpgradeNewGift());

        mTextMoney = findViewById(R.id.wannoo_upgrade_new_menu_text);
        mMenuBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveGift) {
                    // A GONE web view means the gift picker is on screen, so this click submits
                    // the gift order. While the web page is still showing, the first click only
                    // switches to the picker.
                    if (View.GONE == mWeb.getVisibility()) toGift();
                    else {
                        showGiftView();//显示礼包选择页面
                    }
                } else {
                    toPay();
                }
            }
        });
    }

    /**
     * The web view's visibility doubles as the mode flag, so hiding it here is what makes the back
     * handlers and the menu click treat the screen as being in gift mode.
     */
    private void showGiftView() {
        setTitleText("选择礼包");
        mGift.setVisibility(View.VISIBLE);
        mWeb.setVisibility(View.GONE);
        mMenuBtn.setVisibility(View.VISIBLE);
        mWebBtn.setVisibility(View.GONE);
    }

    /**
     * Undoes showGiftView and restores the level title.
     */
    private void hideGiftView() {
        setTitleText("等级介绍");
        mWeb.setVisibility(View.VISIBLE);
        mGift.setVisibility(View.GONE);
        mWebBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setVisibility(View.GONE);
    }

    private void toAddress() {
        // An empty id is sent as "-1"; otherwise the current id goes out, including the "-2"
        // placeholder. The picked address returns under request code 18.
        startActivityForResult(new Intent(context, AddressActivity.class).putExtra("addressId", (TextUtils.isEmpty(addressId) ? "-1" : addressId)), 18);
    }

    /**
     * Validates in order, pack first and then address, showing one toast and stopping at the first
     * missing value. Only then does it post type, pack_id and aid to create the order.
     */
    private void toGift() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        // An empty result means no pack is selected in the adapter.
        String singleId = mAdapter.getGiftIdSingle();
        if (TextUtils.isEmpty(singleId)) {
            ToolsToast.showToast("请选择礼包");
            return;
        } else {
            map.put("pack_id", singleId);
        }

        // Catches both the unset "-2" placeholder and an empty id returned by the address screen.
        if (TextUtils.isEmpty(addressId) || TextUtils.equals("-2", addressId)) {
            ToolsToast.showToast("请输入您的收货地址");
            return;
        } else {
            map.put("aid", addressId);
        }

        // The order_sn from the response starts the payment screen with request code 12;
        // onActivityResult reacts to that code.
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/recharge/pay_order").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String jsonList) {
                super.onJsonData(jsonData, jsonList);
                try {
                    final String order = new JSONObject(jsonData).optString("order_sn");

                    //支付
                    startActivityForResult(ToolsMall.PayIntent(context, order), 12);
                    // Replaces the default transition so the payment screen slides in from the
                    // bottom.
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });

    }

    /**
     * Creates an order with only the type, no pack or address, and opens payment the same way as
     * toGift.
     */
    private void toPay() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);

        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/recharge/pay_order").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String jsonData, String jsonList) {
                super.onJsonData(jsonData, jsonList);
                try {
                    final String order = new JSONObject(jsonData).optString("order_sn");

                    //支付
                    startActivityForResult(ToolsMall.PayIntent(context, order), 12);
                    overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Both the request and the result must be 12. Any other payment outcome leaves the screen
        // open and the user group unchanged.
        if (request == 12 && result == 12) {
            ToolsUser.saveUserGroup(type);
            setResult(23);
            finish();
        } else if (request == 18 && data != null) {
            SubmitCity city = data.getParcelableExtra("city");
            if (city != null) {
                addressId = city.getId();
                // The filled address row replaces the empty placeholder once any address has come
                // back.
                if (addressHave.getVisibility() != View.VISIBLE) {
                    addressHave.setVisibility(View.VISIBLE);
                    addressEmpty.setVisibility(View.GONE);
                }
                // The labels are filled only for a real id. If the id is "-2" or empty, the row is
                // shown but keeps its previous text.
                if (!TextUtils.isEmpty(addressId) && !TextUtils.equals("-2", addressId)) {
                    addressHaveName.setText(city.getName());
                    addressHavePhone.setText(city.getPhone());
                    addressHaveAddress.setText(city.getWord());
                }
            }
        }

        super.onActivityResult(request, result, data);
    }

    /*点击标题栏左按钮：返回或关闭activity*/
    @Override
    public void btnFinish(View view) {//1.左按钮
        // In gift mode the title-bar back button returns to the web page instead of closing the
        // activity.
        if (View.GONE == mWeb.getVisibility()) {
            hideGiftView();
        } else {
            super.btnFinish(view);
        }
    }

    @Override
    public void onBackPressed() {//2.安卓原生返回
        // The system back key follows the same rule as the title-bar button, so both leave gift
        // mode before they close the screen.
        if (View.GONE == mWeb.getVisibility()) {
            hideGiftView();
        } else {
            super.onBackPressed();
        }
    }

}
