/*
 * Shows one discounted product's detail page: an image banner, prices, sales, coupon value and
 * validity, shop name, and an HTML description in a web view. onCreate reads the goodsId extra,
 * binds the views, arms the scroll listener and requests the detail. The response is kept in mData
 * and drawn by setViewData. The buy actions open WebActivity2 on the coupon URL from mData, and
 * scrolling fades the title bar from transparent to opaque, using the bar's measured height as the
 * fade range.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.velnemex.all.BaseActivity;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.coupon.view.ObservableScrollView;
import com.velnemex.info.coupon.InfoGoodsDetail;
import com.velnemex.micromall.R;
import com.velnemex.user.WebActivity2;
import com.velnemex.view.WBanner;
import com.velnemex.web.WebViewWannoo;
import com.velnemex.web.WebViewWannooAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaobaoDiscountGoodsDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    private ObservableScrollView mScrollView;
    private ImageView mImgBack;
    private WBanner mWBanner;
    private LinearLayout mLayoutTitle;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsPrice;
    private TextView mTvCouponPrice;
    private TextView mTvGoodsSales;
    private TextView mTvCouponAmount;
    private TextView mTvTime;
    private TextView mTvShopName;
    private WebViewWannoo mWannooWeb;
    private List<String> mBannerImageList = new ArrayList<>();
    /**
     * Detail from the last response; it stays null until the request succeeds, which is why both
     * buy handlers return early on null.
     */
    private InfoGoodsDetail mData;
    private List<String> mBannerTitleList = new ArrayList<>();
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_discount_goods_detail);
        mGoodsId = getIntent().getStringExtra("goodsId");
        initView();
        setScrollListener();
        initData();
    }

    private void initView() {
        mScrollView = findViewById(R.id.nestedScrollView);
        mLayoutTitle = findViewById(R.id.layout_title);
        mImgBack = findViewById(R.id.img_back);
        mWBanner = findViewById(R.id.banner_goods);
        mTvGoodsTitle = findViewById(R.id.tv_goods_title);
        mTvGoodsPrice = findViewById(R.id.tv_goods_price);
        mTvCouponPrice = findViewById(R.id.tv_coupon_price);
        mTvGoodsSales = findViewById(R.id.tv_goods_sales);
        mTvCouponAmount = findViewById(R.id.tv_coupon_amount);
        mTvTime = findViewById(R.id.tv_time);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mWannooWeb = findViewById(R.id.wb_des);

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share passes only the goods id, so it works before the detail response arrives,
                // unlike the buy actions.
                startActivity(new Intent(TaobaoDiscountGoodsDetailActivity.this,TaobaoShareMakeMoneyActivity.class).putExtra("goodsId",mGoodsId));
            }
        });

        findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) return;
                Intent intent = new Intent(TaobaoDiscountGoodsDetailActivity.this, WebActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                KLog.e("AsynEvent" + mData.getCoupon_url());
                intent.putExtra("url", mData.getCoupon_url());
                startActivity(intent);
            }
        });
        findViewById(R.id.ln_buy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null) return;
                Intent intent = new Intent(TaobaoDiscountGoodsDetailActivity.this, WebActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", mData.getCoupon_url());
                startActivity(intent);
            }
        });
    }

    private void setScrollListener() {
        mLayoutTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the height is read
                // once, after the title bar has a real size; reading it in onCreate would give 0.
                mLayoutTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLayoutTitleHeight = mLayoutTitle.getHeight();
                // Scroll callbacks are attached only after the height is known, so onScrollChanged
                // never compares against an unset height.
                mScrollView.setScrollViewListener(TaobaoDiscountGoodsDetailActivity.this);
            }
        });
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + mGoodsId);
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg//tbk/gdetail")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String jsonData, String info) {
                        super.onJsonData(jsonData, info);
                        InfoGoodsDetail data = new Gson().fromJson(jsonData, InfoGoodsDetail.class);
                        mData = data;
                        setViewData(data);
                    }
                });
    }

    private void setViewData(InfoGoodsDetail data) {
        List<String> imgList = data.getImages();
        // The banner lists are appended to, not replaced, and each image gets its index as a
        // title; e.g. three images give the titles "0", "1" and "2".
        for (int i = 0; i < imgList.size(); i++) {
            mBannerImageList.add(imgList.get(i));
            mBannerTitleList.add("" + i);
        }
        mWBanner.setImagesAndStart(mBannerImageList);
        mWBanner.setBannerTitles(mBannerTitleList);
        mTvGoodsTitle.setText(data.getTitle());
        mTvCouponPrice.setText(data.getFinal_price());
        mTvGoodsPrice.setText("¥" + data.getOld_price());
        mTvGoodsSales.setText("销量:" + data.getVolume());
        String couponAmount = data.getCoupon_value();
        // The coupon value's last three characters are dropped before the suffix is added, e.g.
        // "20.00" shows as "20", so the string must be at least three characters long.
        mTvCouponAmount.setText(couponAmount.substring(0, couponAmount.length() - 3) + "元优惠券");
        mTvTime.setText("使用时间" + data.getCoupon_start_time() + "-" + data.getCoupon_end_time());
        mTvShopName.setText(data.getShop_title());
        mWannooWeb.loadUrl(data.getContent());
        mWannooWeb.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public void onPageFinished(final WebViewWannoo view) {
                super.onPageFinished(view);
                // Resize the web view to its content height once rendering has settled
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view
                        // reports the full height its content wants rather than its current
                        // bounds.
                        view.measure(0, 0);
                        int measuredHeight = view.getMeasuredHeight();
                        // The cast assumes the web view sits directly inside a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWannooWeb.getLayoutParams();
                        layoutParams.height = measuredHeight;
                        mWannooWeb.setLayoutParams(layoutParams);
                    }
                }, 500);
            }
        });
    }

    /**
     * Height of the title bar in pixels, measured once by setScrollListener; it marks the end of
     * the semi-transparent band in onScrollChanged.
     */
    private int mLayoutTitleHeight;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three bands by vertical offset: at the top the bar is transparent, within one bar height
        // it is semi-transparent, and beyond that it is opaque with the other back icon. For
        // example, with a 150 px bar, y = 90 falls in the middle band and y = 200 in the last.
        if (y <= 0) {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_tran));
            mImgBack.setImageResource(R.drawable.back2);
        } else if (y > 0 && y <= mLayoutTitleHeight) {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white_tran2));
            mImgBack.setImageResource(R.drawable.back2);
        } else {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white));
            mImgBack.setImageResource(R.drawable.mall_goods_back);
        }
    }

}
