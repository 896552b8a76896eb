/*
 * Membership recharge screen: a WebView shows the recharge page for the user's pid, and a sliding
 * panel holds the two pay buttons. The back button reloads the page and slides the panel down from
 * above the screen. Tapping the panel, or pressing BACK while it is visible, slides it up again.
 * startPay checks memberLevel against the pay type before posting an order, and
 * RechargePayOrderCallback handles the response. When a started activity returns request and
 * result code 12, the stored level becomes pendingLevel, which is package-visible and not assigned
 * within this class.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velnemex.R;
import com.velnemex.activity.BaseActivity;
import com.velnemex.utils.DisplayUtil;
import com.velnemex.utils.ToastUtil;
import com.velnemex.utils.UserUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

// 用户充值
public class IndexRechargeActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    UserUtil userInfo;

    View panel; // 遮罩
    /**
     * Read once when the activity is constructed. The panel moves by a full screen height, so on a
     * 1920-pixel screen it slides between -1920 and 0.
     */
    private int panelHeight = DisplayUtil.getScreenHeight();

    private String rechargeUrl = "https://web.shop.example/v2/index.php/app/recharge/level_up/pid/";
    private WebView webView;

    int pendingLevel; // 我正要支付的级别
    /**
     * Copied once from userInfo in initViews. The setLevel call in onActivityResult does not
     * change this field, so startPay checks the level read at creation.
     */
    int memberLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m630);

        setStatusColor2();
        context = this;
        userInfo = UserUtil.getInstance(context);

        initViews();
        loadUserStatus(); // 查询用户状态
    }

    private void initViews() {
        memberLevel = userInfo.getLevel();

        findViewById(R.id.m630_back).setOnClickListener(this);

        panel = findViewById(R.id.m630_panel);
        panel.setOnClickListener(this);
        findViewById(R.id.m630_btn_payZFB).setOnClickListener(this);
        findViewById(R.id.m630_btn_payWX).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.m630_web);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // The page address is rechargeUrl with the pid appended as the final path segment.
        String url = rechargeUrl + userInfo.getPid();
        webView.loadUrl(url);
        final View progress = findViewById(R.id.m630_progress);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView is kept invisible while the progress view shows. At 100 the progress
                // view is removed for good, so after the first full load later reloads are no
                // longer hidden.
                if (progress.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                    if (newProgress == 100) {
                        progress.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    // 加载用户状态 ⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂⚂
    private void loadUserStatus() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // The same params object is passed to the callback as well as sent.
        http.get("https://app.shop.example/index.php/rrg/user/get_userStatus", params, new RechargeUserStatusCallback(this, params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m630_back:
                // 刷新页面并显示面板
                webView.reload();
                // The panel is made visible before the 300 ms slide from -panelHeight to 0. The
                // runnable is posted after the same 300 ms, so it runs when the animation ends.
                panel.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(panel, "translationY", -panelHeight, 0).setDuration(300L).start();
                panel.postDelayed(new RechargePanelShownRunnable(this), 300L);
                break;

            case R.id.m630_panel:
                // 隐藏遮罩
                hidePanel();
                break;

            // The two pay buttons differ only in the type code they pass: 1 for this one and 2 for
            // the next.
            case R.id.m630_btn_payZFB:
                startPay(1);
                break;

            case R.id.m630_btn_payWX:
                startPay(2);
                break;

            default:
                break;
        }
    }

    // 启动支付
    final void startPay(final int type) {
        // Checked in order: levels 3 and 2 block both types, level 1 blocks only type 1, and any
        // other level goes straight to the order. For example, memberLevel 1 with type 2 falls
        // through to the else branch and posts.
        if (3 == memberLevel) {
            ToastUtil.show("您已经是金牌合作商，不用再充值了");

        } else if (2 == memberLevel) {
            ToastUtil.show("您已经是金牌店长，不用再充值了");

        } else if (1 == memberLevel && 1 == type) {
            ToastUtil.show("您已经是正式会员，不用再充值了\n建议您选择充值258成为金牌店长");

        } else {
            hidePanel();

            final ProgressDialog pDlg = ProgressDialog.show(context, "", "支付环境检测中…");

            AjaxParams params = new AjaxParams();
            params.put("token", token);
            // type is sent as a decimal string, for example "2".
            params.put("type", type + "");

            http.post("https://app.shop.example/index.php/rrg/recharge/pay_order", params, new RechargePayOrderCallback(this,params, type, pDlg));
        }
    }

    // 隐藏面板
    private void hidePanel() {
        // The background is cleared before the upward slide. Any change made after the 300 ms
        // animation is left to RechargePanelHiddenRunnable.
        panel.setBackgroundColor(Color.TRANSPARENT);
        ObjectAnimator.ofFloat(panel, "translationY", 0, -panelHeight).setDuration(300L).start();
        panel.postDelayed(new RechargePanelHiddenRunnable(this), 300L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 12; any other pair leaves the level
        // and the page unchanged.
        if (requestCode == 12 && resultCode == 12) {
            userInfo.setLevel(pendingLevel); // 本地更新用户等级信息

            webView.reload(); // 刷新webview
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the panel visible, super is skipped, so this press only hides the panel and does
        // not reach the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && panel.getVisibility() == View.VISIBLE) { // 按下BACK且面板可见
            hidePanel();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
