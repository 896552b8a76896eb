/*
 * Shows one supply product's web page in a WebView, with buttons to open a shop and to add the
 * product to the distributor's goods. The product's id, shop id, page address, image, name and
 * price come from the launching intent. These are carried forward unchanged when the page is
 * reloaded. A shop id of 999 hides the header shop button and the bottom bar, and makes the header
 * button close the screen. Web progress and loading errors go to the chrome and view client
 * classes, which receive this activity.
 */
package com.velnemex.activity.supply;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.shop.ShopCommodityActivity;
import com.velnemex.all.MySqlite;
import com.velnemex.micromall.R;
import com.velnemex.utils.NetworkUtil;
import com.velnemex.utils.ToastUtils2;

import net.tsz.afinal.http.AjaxParams;

public class SupplyGoodsDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TABLE_SCAN_HISTORY = "scanHistory";
    Context context = this;

    private SQLiteDatabase scanHistoryDb;

    private String goodsId;
    private int shopId;
    private String goodsUrl;
    private String imageUrl;
    private String goodsName;
    private String goodsPrice;

    View collectButton;
    boolean pendingLoad;

    // webview & progressbar
    ProgressBar progressBar;
    private WebView webView;
    View errorView, reloadButton;
    TextView warnText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_goods_detail);

        scanHistoryDb = new MySqlite(this).getReadableDatabase();
        // data
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsid");
        // Defaults to 0 when the extra is missing.
        shopId = intent.getIntExtra("shopid", 0);
        goodsUrl = intent.getStringExtra("goodsurl");
        imageUrl = intent.getStringExtra("image");
        goodsName = intent.getStringExtra("name");
        goodsPrice = intent.getStringExtra("price");

        // init view
        initViews();
    }

    private void initViews() {
        setTitleText("\u5546\u54c1\u8be6\u60c5");
        Button rightBtn = (Button) findViewById(R.id.item_title_btn_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("\u8fdb\u5165\u5e97\u94fa");
        rightBtn.setOnClickListener(SupplyGoodsDetailActivity.this);

        View bottomLayout = findViewById(R.id.supply_goods_detail_layout_bottom);
        View enterShop = findViewById(R.id.supply_goods_detail_btn0);
        collectButton = findViewById(R.id.supply_goods_detail_btn1);
        enterShop.setOnClickListener(SupplyGoodsDetailActivity.this);
        collectButton.setOnClickListener(SupplyGoodsDetailActivity.this);

        // INVISIBLE keeps the title bar's spacing, while the bottom bar is removed from layout
        // with GONE.
        if (shopId == 999) {
            rightBtn.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.supply_goods_detail_webview);
        // Without a network only a toast is shown; the page load below still goes ahead.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils2.showToast(context, R.string.toast_msg_noNetwork);
        }
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        errorView = findViewById(R.id.loading_view_error);
        warnText = (TextView) findViewById(R.id.loading_text_warn);
        reloadButton = findViewById(R.id.loading_btn_reload);
        reloadButton.setOnClickListener(this);
        // An empty or null goods URL falls back to a fixed default page.
        webView.loadUrl(TextUtils.isEmpty(goodsUrl) ? "http://api.store.example/" : goodsUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new GoodsWebChromeClient(SupplyGoodsDetailActivity.this));
        webView.setWebViewClient(new GoodsWebViewClient(SupplyGoodsDetailActivity.this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first. Only when no earlier page exists does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_title_btn_right:
                // Applies the same 999 rule as initViews. Other shops open SupplyShopActivity with
                // the id under the key shopId, which differs in case from the shopid key this
                // activity reads.
                if (shopId == 999) {
                    finish();
                } else {
                    Intent intent = new Intent(context, SupplyShopActivity.class);
                    intent.putExtra("shopId", shopId);
                    context.startActivity(intent);
                }
                break;
            case R.id.loading_btn_reload: {
                // Reload starts a new copy of this activity with the same extras and finishes this
                // one. onCreate then rebuilds the WebView and loads the page from scratch.
                Intent intent = new Intent(context, SupplyGoodsDetailActivity.class);
                intent.putExtra("goodsid", goodsId);
                intent.putExtra("shopid", shopId);
                intent.putExtra("goodsurl", goodsUrl);
                intent.putExtra("image", imageUrl);
                intent.putExtra("name", goodsName);
                intent.putExtra("price", goodsPrice);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.supply_goods_detail_btn0:
                openShop();
                break;
            case R.id.supply_goods_detail_btn1:
                collectGoods();
                break;
        }
    }

    private void openShop() {
        // Opens ShopCommodityActivity with no extras, so no shop or product id is passed along.
        Intent intent = new Intent(context, ShopCommodityActivity.class);
        startActivity(intent);
    }

    private void collectGoods() {
        // add params
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("goods", goodsId + "");

        // Disabled before sending, so a second tap cannot repeat the request.
        collectButton.setEnabled(false);

        // http
        http.get("https://app.mall.example/index.php/rrg/distributor/goods_distributor", params, new DistributorGoodsCallback(this));
    }

}
