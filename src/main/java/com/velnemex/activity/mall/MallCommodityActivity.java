/*
 * Shows one mall product's detail screen and lets the user buy it, resell it in their own store,
 * follow it, share it, or read its reviews. onCreate reads the product id, optional option string
 * and mode from the launching Intent, builds the views, then fetches the product once; the
 * response fills the header, banner, service tags and first review, and stores the spec lists,
 * price, stock and detail URL for later. Swiping past the last banner image, scrolling the
 * container or tapping the bottom link moves to a lower page where a web view loads the detail URL
 * the first time. A review panel slides in from the right and pages reviews 20 at a time, and back
 * presses close these layers before leaving the activity.
 */
package com.velnemex.activity.mall;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseActivity;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.adapter.MyadapterMallComment;
import com.velnemex.all.BannerFragment;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommodityComment;
import com.velnemex.info.MyinfoMallCommodityComment1;
import com.velnemex.info.MyinfoMallCommodityGoods;
import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.micromall.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.MyIndicator;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.PullPushLayoutCommodity;
import com.velnemex.utils.ScrollviewContainerCommodity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.all.wannoo.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.view.MallCommodityService;
import com.velnemex.view.ScrollViewContainer;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Implements both container CurrentListener interfaces so currentIndex can report which page of
 * the scroll container is showing; the ScrollViewContainer passed to setOnCurrentListener is the
 * source of those calls here.
 */
public class MallCommodityActivity extends BaseActivity implements View.OnClickListener, ScrollviewContainerCommodity.CurrentListener, ScrollViewContainer.CurrentListener {

    private Context context;
    private View head;
    private View bar;
    private View barBlack;
    private TextView barTitle;
    private ScrollViewContainer mLayout;
    private PullPushLayoutCommodity mHead;
    private ViewPager bannerViewpager;
    private FragmentPagerAdapter bannerAdapter;
    private MyIndicator myIndicator;
    private List<String> listBanner = new ArrayList<>();
    private TextView textName;
    private TextView textPrice;
    private TextView textPriceCost;
    private TextView textLocation;
    private TextView textFreight;
    private TextView textSales;
    private TextView textBrokerage;
    private View serviceLayout;
    private MallCommodityService servicebtn;
    private TextView textBuy;
    private View commentLayout;
    private WebView mWebView;
    /**
     * Set once the detail URL has been handed to the web view, so showBottom never reloads it.
     */
    private boolean isLoadUrl;

    private String shareUrl;//分享地址
    private boolean isCollect;//是否已关注
    private String commodityName;//商品名称
    private String goodsId;//商品id
    private String shopId;//店铺id
    /**
     * True while the banner has been dragged more than halfway past its last image; read when the
     * swipe settles to decide whether to jump to the detail page.
     */
    private boolean isToDetails;//商城商品详情
    private String serviceQQ;//客服QQ
    /**
     * Resale state taken from the product's grounding field; the sell dialog result can later
     * overwrite it, and it is passed back to that dialog on each open.
     */
    private int isSell;
    private String commodityThumbnail;
    /**
     * True while the lower detail page is showing; back key and title-bar back use it to return to
     * the top page instead of finishing.
     */
    private boolean isShowBottom;
    private View toTop;
    private ImageView bottomCollectImage;
    /**
     * Launch mode from the Intent, default 0: 1 hides the bottom sell button and 2 sends the shop
     * button to the supply shop screen.
     */
    private int mode;
    /**
     * Optional value from the Intent, sent with the detail request only when non-empty.
     */
    private String option;

    @Override
    protected void onResume() {
        // Pairs with the onPause call so the analytics agent can track time spent on this screen.
        super.onResume();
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

        setContentView(R.layout.activity_mall_commodity);

        // On Lollipop and later the status bar is made translucent so the header and banner can
        // draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        context = this;

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        option = intent.getStringExtra("option");
        mode = intent.getIntExtra("mode", 0);

        // The lists start empty so the buy dialog and comment code have non-null lists before any
        // response arrives.
        listSort = new ArrayList<>();
        listCombine = new ArrayList<>();
        listComment = new ArrayList<>();

        // initView must run first because the detail and banner callbacks write straight into the
        // views it looks up.
        initView();
        initData();
    }

    /**
     * Requests the product detail with a blocking progress dialog and fills the screen from the
     * JSON: a top-level code and msg, then data holding a commodity object, whose goods field
     * holds further nested JSON strings that are parsed one by one.
     */
    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("dbgd_id", goodsId);
        // The option value goes under the request key "parma" and is sent only when the launching
        // Intent supplied it.
        if (!TextUtils.isEmpty(option)) params.put("parma", option);

        // The progress dialog is final so both callbacks can dismiss it; onSuccess does so in
        // finally, onFailure directly.
        final ProgressDialog pBar = ProgressDialog.show(context, "", "玩命加载中…");
        http.get("https://app.mall-shop.example/index.php/rrg/distributor/goods_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e(params.toString() + "__商品详情__" + s);

                try {
                    Gson gson = new Gson();
                    Myinfo myinfo = gson.fromJson(s, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    // Code 0 is success, 400003 shows the shared error dialog and keeps the screen
                    // open, and any other code toasts the server message and closes the activity.
                    if (0 == code) {
                        MyinfoMallCommodity myinfoMallCommodity =
                                gson.fromJson(myinfo.getData(), MyinfoMallCommodity.class);
                        textFreight.setText(myinfoMallCommodity.getFt_name());

                        MyinfoMallCommodityGoods goods =
                                gson.fromJson(myinfoMallCommodity.getGoods(), MyinfoMallCommodityGoods.class);
                        // The banner list is replaced before initBanner so the adapter's count and
                        // the indicator total both match the server images.
                        listBanner = goods.getDbgd_images();
                        myIndicator.setSum(listBanner.size());
                        initBanner();

                        shareUrl = goods.getShare_url();
                        commodityName = goods.getDbgd_name();
                        textName.setText(commodityName);
                        // The price is prefixed before setPrice styles it, because setPrice
                        // locates the digits by the currency sign in this prefix.
                        setPrice("商城特价：￥" + goods.getDbgd_price());
                        setPriceCost(textPriceCost, goods.getDbgd_old_price());
                        textLocation.setText(goods.getProvince());
                        textSales.setText(goods.getSold_num());
                        isSell = goods.getGoods_grounding();
                        textBrokerage.setText(goods.getBrokerage_str());
                        Type typeService = new TypeToken<ArrayList<MyinfoMallCommodityService>>() {
                        }.getType();
                        listService = gson.fromJson(goods.getServer(), typeService);
                        // Each service entry becomes a single-line TextView with the tick drawable
                        // on its left; the drawable bounds are set once to its minimum size, since
                        // setCompoundDrawables draws nothing without bounds.
                        if (!listService.isEmpty()) {
                            serviceLayout.setVisibility(View.VISIBLE);
                            // One Drawable instance is shared by every service TextView created in
                            // the loop.
                            Drawable drawable = getResources().getDrawable(R.drawable.commodity_tick);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            for (MyinfoMallCommodityService ss : listService) {
                                String title = ss.getTitle();
                                TextView t = new TextView(context);
                                t.setSingleLine();
                                t.setText(title);
                                t.setTextSize(14f);
                                t.setTextColor(Color.BLACK);
                                t.setCompoundDrawables(drawable, null, null, null);
                                t.setCompoundDrawablePadding(2);
                                servicebtn.addView(t);
                            }
                        }

                        MyinfoMallCommodityComment1 comment1s =
                                gson.fromJson(myinfoMallCommodity.getComment_list(), MyinfoMallCommodityComment1.class);
                        // With a positive count the first review fills the preview block; with
                        // zero the review block is hidden and the header shows the no-reviews
                        // text.
                        int num = comment1s.getComment_num();
                        TextView comNum = (TextView) commentLayout.findViewById(R.id.mall_commodity_review_num);
                        if (num > 0) {
                            comNum.setText("商品评价(" + num + ")");
                            MyinfoMallCommodityComment1.commentFirst one = comment1s.getComment_first();
                            ImageView comImage = (ImageView) commentLayout.findViewById(R.id.list_mall_comment_image);
                            ToolsImage.setImage(one.getUser_headimgurl(), comImage, 100);
                            TextView comName
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_name);
                            comName.setText(one.getUser_nickname());
                            TextView comMsg
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_msg);
                            comMsg.setText(one.getGdc_contents());
                            TextView comTime
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_time);
                            // The time line shows the review's create time followed by its sku id,
                            // separated by four spaces.
                            comTime.setText(one.getGdc_create_time() + "    " + one.getGdc_goods_sku_id());

                            ArrayList<String> images = one.getGdc_images();
                            int imageSum;
                            if (!images.isEmpty()) {
                                LinearLayout img =
                                        (LinearLayout) commentLayout.findViewById(R.id.list_mall_comment_image_all);
                                img.setVisibility(View.VISIBLE);
                                imageSum = images.size();
                                // At most five review images are shown, filling the first children
                                // of the image row in order; for example 7 images show indices 0
                                // to 4 and 2 images show only 0 and 1.
                                for (int i = 0; i < imageSum && i < 5; i++) {
                                    ImageView image0 = (ImageView) img.getChildAt(i);
                                    image0.setVisibility(View.VISIBLE);
                                    ToolsImage.setImage(images.get(i), image0, 100);
                                }
                            }
                        } else {
                            commentLayout.findViewById(R.id.mall_commodity_review_layout)
                                    .setVisibility(View.GONE);
                            comNum.setText("暂无评价(0)");
                        }

                        serviceQQ = goods.getCompany_qq();
                        shopId = goods.getDbgd_seller_id();
                        // Only the followed state changes the icon here; the not-followed icon is
                        // assumed to be the layout default.
                        isCollect = goods.getIs_follow();
                        if (isCollect)
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_on);
                        commodityThumbnail = goods.getDbgd_tbimage();
                        // Price and stock are kept for the buy dialog, and bottomBuy opens it only
                        // when this stock is above zero.
                        commodityPrice = goods.getDbgd_price();
                        commodityInventory = goods.getDbgd_num();

                        Type typeSort = new TypeToken<ArrayList<MyinfoMallCommoditySort>>() {
                        }.getType();
                        listSort = gson.fromJson(goods.getSpec_text(), typeSort);

                        // The buy hint lists the spec names, for example specs "color" and "size"
                        // give "请选择 color size", and a product with no specs asks only for
                        // quantity.
                        if (listSort.isEmpty()) {
                            textBuy.setText("请选择 数量");
                        } else {
                            textBuy.setText("请选择");
                            for (MyinfoMallCommoditySort s1 : listSort)
                                textBuy.append(" " + s1.getSpec_name());
                        }

                        Type typeCombine = new TypeToken<ArrayList<MyinfoMallCommodityCombine>>() {
                        }.getType();
                        listCombine = gson.fromJson(goods.getSku(), typeCombine);

                        strDetail = goods.getDbgd_content();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                    finish();
                } finally {
                    // Dismissed in finally so the dialog is cleared on success, error codes and
                    // parse failures alike.
                    pBar.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                pBar.dismiss();
                finish();
            }
        });
    }

    /**
     * Enlarges only the integer part of the price. For "商城特价：￥12.50" the sign is at index 5 and
     * the first '.' at 8, so the 18sp span covers indices 6 to 8, the "12".
     */
    private void setPrice(String strPrice) {
        int priceStart = strPrice.indexOf("￥");
        int priceEnd = strPrice.indexOf(".");
        // A price with no decimal point, such as "￥30", enlarges everything after the sign to the
        // end.
        if (priceEnd < 0) priceEnd = strPrice.length();
        SpannableString strPriceSpa = new SpannableString(strPrice);
        strPriceSpa.setSpan(
                new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18f)),
                priceStart + 1, priceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPrice.setText(strPriceSpa);
    }

    /**
     * Shows the original price with a strike line from the currency sign to the end.
     */
    private void setPriceCost(TextView textPriceCost, String priceCost) {
        String strPriceCost;
        // An empty or null original price is shown as "原价 ￥0.01" rather than leaving the field
        // blank.
        if (TextUtils.isEmpty(priceCost)) strPriceCost = "原价 ￥0.01";
        else strPriceCost = "原价 ￥" + priceCost;
        int priceStartCost = strPriceCost.indexOf("￥");
        SpannableString strPriceCostSpa = new SpannableString(strPriceCost);
        strPriceCostSpa.setSpan(
                new StrikethroughSpan(),
                priceStartCost, strPriceCost.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPriceCost.setText(strPriceCostSpa);
    }

    /**
     * Looks up every view used by the response callbacks and wires the menu, web view, back-to-top
     * button and bottom sell button; it must run before initData.
     */
    private void initView() {
        bar = findViewById(R.id.commodity_bar);
        barBlack = findViewById(R.id.commodity_bar_black);
        barTitle = (TextView) findViewById(R.id.commodity_bar_title);
        MyMore myMore = (MyMore) findViewById(R.id.commodity_bar_more);
        ArrayList<MyinfoPopMenu> listPopup = new ArrayList<>();
        listPopup.add(new MyinfoPopMenu(R.drawable.icon_gray_share, "分享"));
        // The popup has a single share entry, so the position argument is ignored and every
        // selection opens sharing with the stored URL, name and thumbnail.
        myMore.setOnMoreListener(listPopup, new MyMore.OnMoreListener() {
            @Override
            public void onMoreMenu(int locationPop) {
                com.velnemex.all.wannoo.Tools.toShareActivity(shareUrl, context, commodityName,
                        "我发现了好东西,不说出来感觉对不起你!", commodityThumbnail);
            }
        });

        mLayout = (ScrollViewContainer) findViewById(R.id.scrollviewcontainer);
        mLayout.setOnCurrentListener(this);
        mHead = (PullPushLayoutCommodity) findViewById(R.id.commodity_head);

        bannerViewpager = (ViewPager) findViewById(R.id.commodity_viewpager);
        myIndicator = (MyIndicator) findViewById(R.id.commodity_indicator);

        textName = (TextView) findViewById(R.id.commodity_goods_name);
        textPrice = (TextView) findViewById(R.id.commodity_goods_price);
        textPriceCost = (TextView) findViewById(R.id.commodity_goods_price_cost);
        textLocation = (TextView) findViewById(R.id.commodity_goods_location);
        textFreight = (TextView) findViewById(R.id.commodity_goods_freight);
        textSales = (TextView) findViewById(R.id.commodity_goods_num_sales);
        textBrokerage = (TextView) findViewById(R.id.commodity_goods_brokerage);

        serviceLayout = findViewById(R.id.commodity_service_layout);
        findViewById(R.id.commodity_service_btn0).setOnClickListener(this);
        servicebtn = (MallCommodityService) findViewById(R.id.commodity_service_btn);

        textBuy = (TextView) findViewById(R.id.commodity_goods_buy);

        commentLayout = findViewById(R.id.commodity_comment);
        commentLayout.setOnClickListener(this);

        // Loading cover over the web view; it is hidden once the page reports full progress.
        final View loading = findViewById(R.id.mall_commodity_loading);

        mWebView = (WebView) findViewById(R.id.mall_commodity_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only progress 100 counts as finished, so the cover stays up for partial loads.
                if (newProgress > 99) {
                    loading.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient());

        toTop = findViewById(R.id.commodity_totOP);
        toTop.setOnClickListener(this);

        comLayout = findViewById(R.id.mall_com_comment_layout);

        bottomCollectImage = (ImageView) findViewById(R.id.commodity_bottom_collect_image);

        // Mode 1 hides resale entirely, so bottomSell cannot be reached from this screen.
        View bottomSell = findViewById(R.id.commodity_bottom_sell);
        if (1 == mode) bottomSell.setVisibility(View.GONE);
    }

    /**
     * Builds the banner pager with one extra trailing page after the images; that page acts as a
     * pull target that opens the detail page instead of showing a picture.
     */
    private void initBanner() {
        bannerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // One more than the image count, for example 3 images give pages 0 to 2 plus the
                // trailing page at 3.
                return listBanner.size() + 1;
            }

            @Override
            public Fragment getItem(int position) {
                if (position < listBanner.size()) {
                    BannerFragment bannerFragment = new BannerFragment();
                    bannerFragment.setBitmap(listBanner.get(position));
                    return bannerFragment;
                } else
                    return new BannerMoreFragment();
            }
        };
        bannerViewpager.setAdapter(bannerAdapter);
        bannerViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only drags starting from the last image matter; an offset above 0.5 means more
                // than half of the trailing page is visible.
                if (position == listBanner.size() - 1) {
                    if (positionOffset > 0.5)
                        isToDetails = true;
                    else isToDetails = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the trailing page snaps back to the last image, so the user never
                // rests on it and the indicator keeps a valid index.
                if (position < listBanner.size())
                    myIndicator.setIndex(position);
                else
                    bannerViewpager.setCurrentItem(listBanner.size() - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the drag is released and settling, a past-halfway drag opens the detail
                // page and scrolls the container to its bottom page.
                if (ViewPager.SCROLL_STATE_SETTLING == state)
                    if (isToDetails) {
                        showBottom();
                        mLayout.toBottom();
                    }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isShowBottom) {
                detailToBack();
                // Returning without calling super keeps the activity open after closing a layer.
                return false;
            } else if (isShowComment) {
                commentToBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns from the detail page to the top page: restores the dark title bar, scrolls the
     * container up and hides the back-to-top button.
     */
    private void detailToBack() {
        showTitleBlack();
        mLayout.toTop();
        toTop.setVisibility(View.GONE);
        isShowBottom = false;
    }

    /**
     * Quantity, hint text and spec combination chosen in the buy dialog; they are passed back in
     * on the next open so the dialog can restore them.
     */
    private int numChoice = 1;
    private String buyHint = "";
    private String strCombine = "";
    /**
     * Stock from the detail response; zero or less keeps bottomBuy from opening the dialog.
     */
    private int commodityInventory;
    private String commodityPrice;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the buy and sell dialogs, result codes they return
        if (34 == requestCode) {
            // A confirmed choice stores quantity, hint and combination; the hint replaces the buy
            // text only when non-empty.
            if (77 == resultCode) {
                numChoice = data.getIntExtra("numChoice", 1);
                buyHint = data.getStringExtra("buyHint");
                strCombine = data.getStringExtra("strCombine");
                if (!TextUtils.isEmpty(buyHint)) textBuy.setText(buyHint);
            } else if (66 == resultCode) {
                numChoice = 1;
            } else if (38 == resultCode) {
                isSell = -1;
            } else if (39 == resultCode) {
                isSell = data.getIntExtra("isSell", -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_service_btn0:
                btnServer();
                break;
            case R.id.commodity_comment:
                showComment();
                break;
            // Back-to-top resets both the container and the web view's own scroll so reopening
            // details starts at the top.
            case R.id.commodity_totOP:
                toTop.setVisibility(View.GONE);
                mLayout.toTop();
                showTitleBlack();
                mWebView.scrollTo(0, 0);
                break;
        }
    }

    @Override
    public void btnFinish(View v) {
        if (isShowBottom) {
            detailToBack();
        } else if (isShowComment) {
            commentToBack();
        } else {
            super.btnFinish(v);
        }
    }

    public void btnSpcart(View view) {
        startActivity(new Intent(context, MallSpcartActivity.class));
    }

    /**
     * Slides the review panel out to the right over 500 ms; the delayed task hides it and clears
     * the title and flag only after the animation ends, so isShowComment stays true until then.
     */
    private void commentToBack() {
        if (comLayout.getVisibility() == View.VISIBLE) {
            ObjectAnimator.ofFloat(comLayout, "translationX", 0, ToolsSize.getScreenWidth())
                    .setDuration(500).start();
            // The delay matches the animation duration so the panel is not hidden mid-slide.
            comLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    comLayout.setVisibility(View.INVISIBLE);
                    barTitle.setText("");
                    isShowComment = false;
                    showTitleBlack();
                }
            }, 500);
        }
    }

    private View comLayout;
    private MyadapterMallComment mAdapterComment;
    private ListView mListviewComment;
    private SwipeRefreshLayout swipeComment;
    private MoreLoading addMoreComment;
    private LinearLayout comItem;
    private boolean isShowComment;

    /**
     * Opens the review panel. The first call builds the adapter, refresh, retry and paging
     * listeners and loads page 1; later calls only slide the existing panel back in.
     */
    private void showComment() {
        isShowComment = true;
        // The adapter doubles as the built-once flag, so listeners are attached and the first load
        // starts only one time.
        if (mAdapterComment == null) {
            mAdapterComment = new MyadapterMallComment(context);
            comItem = (LinearLayout) comLayout.findViewById(R.id.mall_commodity_comment_item);
            comItem.getChildAt(0).setSelected(true);

            swipeComment =
                    (SwipeRefreshLayout) comLayout.findViewById(R.id.mall_commodity_comment_swipe);
            swipeComment.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
            swipeComment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh clears append mode so getComment restarts from page 1 and
                    // replaces the list.
                    isaddComment = false;
                    getComment();
                }
            });

            addMoreComment =
                    (MoreLoading) comLayout.findViewById(R.id.mall_commodity_comment_addmore);
            addMoreComment.setOnErrorListener(new MoreLoading.OnErrorListener() {
                @Override
                public void onError() {
                    getComment();
                }
            });

            mListviewComment =
                    (ListView) comLayout.findViewById(R.id.mall_commodity_comment_listview);
            mListviewComment.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    int index = mListviewComment.getLastVisiblePosition();
                    // Pages hold 20 reviews, so the next page is requested when the last visible
                    // row is the last of the loaded pages; for example on page 1, index 19 gives
                    // 1*20 == 20 and page 2 is loaded.
                    if (pageComment * 20 == index + 1) {
                        addMoreComment.setMoreAdd();
                        pageComment++;
                        isaddComment = true;
                        getComment();
                    }
                }
            });
            mListviewComment.setAdapter(mAdapterComment);

            getComment();
        }
        // The white title bar is used while the panel is open so the title text shows against it.
        barTitle.setText("商品评价");
        showTitleWhite();
        ObjectAnimator.ofFloat(comLayout, "translationX", ToolsSize.getScreenWidth(), 0)
                .setDuration(500).start();
        comLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Current review page, 1-based; getComment resets it to 1 whenever it is not appending.
     */
    private int pageComment = 1;
    private ArrayList<MyinfoMallCommodityComment> listComment;
    private boolean isaddComment;
    /**
     * Selected review filter tab, 0 to 3, sent as the type parameter.
     */
    private int commentType;

    /**
     * Loads one page of reviews for the current filter. Outside append mode it resets to page 1,
     * shows the loading footer and the refresh spinner, and on success replaces the list; in
     * append mode it adds the page to the end.
     */
    private void getComment() {
        // Append requests skip the spinner because the footer already shows the load-more state.
        if (!isaddComment) {
            pageComment = 1;
            addMoreComment.setMoreLoading();
            swipeComment.setRefreshing(true);
        }
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("good_id", goodsId);
        params.put("type", "" + commentType);
        params.put("page", "" + pageComment);
        http.get("http://app.mall-shop.example/index.php/rrg/distributor/get_comment", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("评论:" + s);

                try {
                    Gson gson = new Gson();
                    MyinfoList myinfoList = gson.fromJson(s, MyinfoList.class);
                    int code = myinfoList.getCode();
                    String msg = myinfoList.getMsg();
                    if (0 == code) {
                        Type typeMall = new TypeToken<ArrayList<MyinfoMallCommodityComment>>() {
                        }.getType();
                        ArrayList<MyinfoMallCommodityComment> listMall =
                                gson.fromJson(myinfoList.getData(), typeMall);
                        // An appended page shorter than 20 marks the list as complete; a full page
                        // leaves more to load.
                        if (isaddComment) {
                            listComment.addAll(listMall);
                            isaddComment = false;
                            // For example a final page of 7 reviews switches the footer to its
                            // no-more state.
                            if (listMall.size() < 20)
                                addMoreComment.setMoreOk();
                            else
                                addMoreComment.setOk();
                        } else {
                            // A fresh load replaces the list, shows a text for an empty filter,
                            // and scrolls to the first row.
                            listComment = listMall;
                            if (listComment.isEmpty())
                                addMoreComment.setMoreOther("当前分类没有评论");
                            else
                                addMoreComment.setOk();
                            mListviewComment.setSelection(0);
                        }
                        mAdapterComment.notifyDataChanged(listComment);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else
                        addMoreComment.setMoreOther(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    addMoreComment.setMoreJson();
                } finally {
                    // The spinner is stopped whatever the outcome so a failed parse does not leave
                    // it running.
                    if (swipeComment.isRefreshing()) swipeComment.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                addMoreComment.setMoreError();
                if (swipeComment.isRefreshing()) swipeComment.setRefreshing(false);
            }
        });
    }

    /**
     * View ids of the four filter tabs, in the same order as the children of comItem and the type
     * values sent to the server.
     */
    private int[] comItemId = {
            R.id.mall_commodity_comment_item0,
            R.id.mall_commodity_comment_item1,
            R.id.mall_commodity_comment_item2,
            R.id.mall_commodity_comment_item3};

    /**
     * Switches the review filter: the index looked up from comItemId picks the tab, the old tab is
     * deselected, the new one selected, and a fresh page 1 load starts; tapping the current tab
     * does nothing.
     */
    public void commentItem(View view) {
        int index = Arrays.binarySearch(comItemId, view.getId());
        if (commentType != index) {
            comItem.getChildAt(commentType).setSelected(false);
            comItem.getChildAt(index).setSelected(true);
            commentType = index;
            getComment();
        }
    }

    private void btnServer() {
        // Opens the service dialog only when the product listed services, sliding it up from the
        // bottom.
        if (!listService.isEmpty()) {
            Intent intentService = new Intent(context, MallCommodityServiceDialog.class);
            intentService.putParcelableArrayListExtra("service", listService);
            startActivity(intentService);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    public void bottomServer(View view) {
        Tools.toQQ(context, serviceQQ);
    }

    public void bottomShop(View view) {
        // In mode 2 the seller id is parsed to an Integer for the supply shop screen; other modes
        // pass it as a string to the shared shop navigation.
        if (2 == mode)
            context.startActivity(new Intent(context, SupplyShopActivity.class)
                    .putExtra("shopId", Integer.valueOf(shopId)));
        else
            Tools.toShop(context, shopId);
    }

    /**
     * Toggles following this product: the endpoint is chosen from the current state, and the icon
     * and flag flip only when the server returns code 0.
     */
    public void bottomCollect(final View v) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("ftype", "1");
        params.put("fid", goodsId);
        // The button stays disabled until a callback returns, so repeated taps cannot send
        // overlapping toggles.
        v.setEnabled(false);
        String url;
        if (isCollect)
            url = "http://app.mall-shop.example/index.php/rrg/mall/follow_del";
        else
            url = "http://app.mall-shop.example/index.php/rrg/mall/follow";

        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loge.e("收藏__" + s);
                v.setEnabled(true);

                try {
                    Gson gson = new Gson();
                    MyinfoNodata myinfoNodata = gson.fromJson(s, MyinfoNodata.class);
                    int code = myinfoNodata.getCode();
                    String msg = myinfoNodata.getMsg();
                    if (0 == code) {
                        if (isCollect)
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_off);
                        else
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_on);
                        isCollect = !isCollect;
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else
                        ToolsToast.showLongToast(context, msg);
                } catch (Exception e) {
                    loge.e(e);
                    ToolsToast.showJsonError(context);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                v.setEnabled(true);
                ToolsToast.showNetError(context);
            }
        });
    }

    /**
     * Parsed from the detail response and passed to the service and buy dialogs as parcelable
     * lists.
     */
    private ArrayList<MyinfoMallCommodityService> listService;
    private ArrayList<MyinfoMallCommoditySort> listSort;
    private ArrayList<MyinfoMallCommodityCombine> listCombine;
    private String strDetail;

    /**
     * Opens the buy dialog with the specs, combinations, price, stock and the last choice; its
     * result arrives in onActivityResult under request 34. Nothing opens while stock is zero or
     * below, which includes before the detail response.
     */
    public void bottomBuy(View view) {
        if (commodityInventory > 0) {
            Intent intentBuy = new Intent(context, MallCommodityBuyDialog.class);
            intentBuy.putParcelableArrayListExtra("sort", listSort);
            intentBuy.putParcelableArrayListExtra("combine", listCombine);
            intentBuy.putExtra("goodsId", goodsId);
            intentBuy.putExtra("thumbnail", commodityThumbnail);
            intentBuy.putExtra("price", commodityPrice);
            intentBuy.putExtra("inventory", commodityInventory);
            intentBuy.putExtra("numChoice", numChoice);
            intentBuy.putExtra("buyHint", buyHint);
            intentBuy.putExtra("strCombine", strCombine);
            startActivityForResult(intentBuy, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * Users without a store id go to a hint dialog when their group is below 2 or to store
     * creation otherwise; users with a store open the sell dialog, which reports back under
     * request 34.
     */
    public void bottomSell(View view) {
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            if (ToolsUser.getUserGroup() < 2)
                showHintDialog();
            else
                startActivity(new Intent(context, ShopCreationActivity.class));
        } else {
            Intent intentSell = new Intent(context, MallCommoditySellDialog.class);
            intentSell.putExtra("isSell", isSell);
            intentSell.putExtra("goodsId", goodsId);
            intentSell.putExtra("commodityName", commodityName);
            intentSell.putExtra("shareUrl", shareUrl);
            intentSell.putExtra("commodityThumbnail", commodityThumbnail);
            startActivityForResult(intentSell, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * Centered dialog with a custom layout and scale animation; the first button only closes it,
     * the second opens the detail screen through ToolsRecharge with argument 2 and then closes it.
     */
    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_store_hint);
        window.setGravity(Gravity.CENTER);
        window.findViewById(com.baidu.ocr.ui.R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        window.findViewById(com.baidu.ocr.ui.R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    @Override
    public void currentIndex(int currentIndex) {
        if (currentIndex == 0) {
            showTitleBlack();
            toTop.setVisibility(View.GONE);
        } else
            showBottom();
    }

    /**
     * Bottom-link handler that opens the detail page the same way the banner swipe does.
     */
    public void toBottom(View v) {
        showBottom();
        mLayout.toBottom();
    }

    /**
     * Switches to the opaque title bar by fading the light bar in and the dark one out; head is
     * only touched when set.
     */
    private void showTitleWhite() {
        if (head != null) head.setAlpha(1);
        bar.setAlpha(1);
        barBlack.setAlpha(0);
    }

    private void showTitleBlack() {
        if (head != null) head.setAlpha(0);
        bar.setAlpha(0);
        barBlack.setAlpha(1);
    }

    /**
     * Marks the detail page as showing and loads the detail URL the first time it is available; if
     * strDetail is still empty the load is retried on the next call because isLoadUrl stays false.
     */
    private void showBottom() {
        showTitleWhite();
        isShowBottom = true;
        if (!isLoadUrl && !TextUtils.isEmpty(strDetail)) {
            isLoadUrl = true;
            mWebView.loadUrl(strDetail);
        }
        toTop.setVisibility(View.VISIBLE);
    }
}
