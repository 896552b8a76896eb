/*
 * Builds a home screen fragment from one server JSON response: Gson parses it into InfoIndex5,
 * which fills a banner carousel, a floating bottom image, an unread-message dot, a row of shortcut
 * buttons and a recommendation list. The view is inflated once and cached, so initView binds the
 * widgets before initData requests and renders the data, and pull-to-refresh reruns initData,
 * which clears and rebuilds the dynamic rows. Both header buttons first pass through
 * showApproveDialog, and the message page is opened for result with request code 2018 so
 * onActivityResult can clear the dot.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering3.Gathering3Activity;
import com.velnemex.info.InfoIndex5;
import com.velnemex.info.InfoIndex5Banner;
import com.velnemex.info.InfoIndex5Buttons;
import com.velnemex.info.InfoIndex5Float;
import com.velnemex.info.InfoIndex5Recom;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.micromall.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the two header buttons registered in initView share the
 * single onClick handler.
 */
public class Index5Fragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    /**
     * Root view kept across onCreateView calls, so the fragment reuses it instead of inflating
     * again.
     */
    private View inflate;

    private Banner mBanner;
    private LinearLayout mButton, mRecommend;
    private ImageView mBottomImage;
    private IndexScrollview mScroll;
    private View messageHint;

    /**
     * On the first call, inflates the layout, binds widgets, then starts the request; later calls
     * return the cached view without reloading, so new data only comes from pull-to-refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();
        // initView must run before initData, because the response callback writes into mBanner,
        // mButton, mRecommend, mBottomImage and messageHint.
        if (null == inflate) {

            inflate = inflater.inflate(R.layout.wannoo_fragment_index5, container, false);
            initView(inflate);
            initData();
        }

        return inflate;
    }

    /**
     * Requests the index data and renders it in the callback; any exception while parsing or
     * rendering, including a null field read from the response, falls through to the catch block.
     */
    private void initData() {

        L.e("params_coupon");

        final ToolsHttp http = new ToolsHttp(context, "https://app.mall.example/index.php/rrg/index/index_new");
        http.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String urls) {
                super.onJsonData(json, urls);
                try {

                    InfoIndex5 bean = new Gson().fromJson(json, InfoIndex5.class);

                    if (bean.getAlert_flag()) {//系统消息提示
                        String hintMsg = bean.getAlert_msg();
                        // Stores only a short key: the first ten characters (or fewer if the text
                        // is shorter) with spaces removed, e.g. "Hello world today" gives "Hello
                        // worl" and then "Helloworl"; the dialog shows only when this key differs
                        // from the saved one, so the same notice is not shown again.
                        String msg = hintMsg.substring(0, Math.min(10, hintMsg.length())).replace(" ", "");
                        if (!TextUtils.equals(msg, ToolsUser.getIndexHintMessage())) {
                            ToolsUser.saveIndexHintMessage(msg);
                            ToolsDialog.showHintDialog(context, hintMsg);
                        }
                    }

                    // 解析轮播
                    final List<InfoIndex5Banner> bannerImg = bean.getBanner_img();
                    // An empty list stops auto play and keeps the banner's previous images; a null
                    // list throws here and lands in the catch.
                    if (bannerImg.isEmpty()) {
                        mBanner.stopAutoPlay();
                    } else {
                        final List<String> urlss = new ArrayList<>();
                        for (InfoIndex5Banner infoBanner : bannerImg) {
                            urlss.add(infoBanner.getUrl());
                        }
                        mBanner.setImages(urlss);
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The click position indexes bannerImg directly, which works
                                // because urlss was filled in the same order.
                                InfoIndex5Banner bean = bannerImg.get(position);
                                Tools.toShareWebActivity(context, bean.getLink(), bean.getShare());
                            }
                        });
                        mBanner.start();
                    }

                    // 解析悬浮底
                    final InfoIndex5Float floatad = bean.getFloatad();
                    // Hidden with GONE when the float entry is missing or its state is false, so
                    // it takes no space.
                    if (null != floatad && floatad.getState()) {
                        ToolsImage.loader(context, floatad.getImgUrl(), mBottomImage);
                        mBottomImage.setVisibility(View.VISIBLE);
                        mBottomImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.toWebActivity(context, floatad.getUrl());
                            }
                        });
                    } else {
                        mBottomImage.setVisibility(View.GONE);
                    }

                    // 消息红点提示
                    messageHint.setVisibility(bean.getUnread_num() > 0 ? View.VISIBLE : View.INVISIBLE);

                    // Cleared first so a refresh replaces the buttons instead of appending a
                    // second set.
                    mButton.removeAllViews();
                    for (final InfoIndex5Buttons btn : bean.getButtons()) {
                        // Entries with display false are skipped entirely and take no slot in the
                        // row.
                        if (btn.getDisplay()) {
                            // Inflated with a null parent, so the layout params are supplied in
                            // addView below.
                            View view = getLayoutInflater().inflate(R.layout.wannoo_list_index5_button, null);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Navigation depends only on btn_code; a code not matched here
                                    // makes the button do nothing on click.
                                    String btn_code = btn.getBtn_code();
                                    if (TextUtils.equals("JF", btn_code)) {
                                        Tools.toActivity(context, GatheringBusinessActivity2.class);
                                    } else if (TextUtils.equals("CASH", btn_code)) {
                                        Tools.toActivity(context, Gathering3Activity.class);
                                    } else if (TextUtils.equals("BOSS", btn_code)) {
                                        Tools.toActicity(context, MineCodeActivity.class);
                                    } else if (TextUtils.equals("RP", btn_code)) {
                                        Log.e("cookie3",btn.getUrl());
                                        Tools.toWebActivity(getActivity(),btn.getUrl());
                                    }
                                }
                            });

                            ImageView image = (ImageView) view.findViewById(R.id.wannoo_list_index5_button_image);
                            ToolsImage.loader(context, btn.getBtn_img(), image);

                            TextView name = (TextView) view.findViewById(R.id.wannoo_list_index5_button_name);
                            name.setText(btn.getBtn_txt());

                            // Width 0 with weight 1 splits the row equally among shown buttons,
                            // e.g. four visible buttons each take a quarter of the width.
                            mButton.addView(view, new LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    1));
                        }
                    }


                    // Cleared before rebuilding for the same reason as the button row; every
                    // recommendation entry is shown, with no display filter.
                    mRecommend.removeAllViews();
                    for (final InfoIndex5Recom recom : bean.getRecom()) {
                        View view = getLayoutInflater()
                                .inflate(R.layout.wannoo_list_index5_recommend, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.toShareWebActivity(context, recom.getLink(), recom.getShare());
                            }
                        });

                        ImageView image = (ImageView) view.findViewById(R.id.wannoo_list_index5_recom_image);
                        ToolsImage.loader(context, recom.getUrl(), image);

                        TextView title = (TextView) view.findViewById(R.id.wannoo_list_index5_recom_title);
                        title.setText(recom.getTitle());

                        TextView desc = (TextView) view.findViewById(R.id.wannoo_list_index5_recom_desc);
                        desc.setText(recom.getRemark());

                        TextView hint = (TextView) view.findViewById(R.id.wannoo_list_index5_recom_hint);
                        hint.setText(recom.getLabel());

                        mRecommend.addView(view);
                    }

                } catch (Exception e) {
                    // The error goes to both onJsonError and Tools.uMengError; whatever was
                    // rendered before the failure stays on screen.
                    onJsonError(e);
                    Tools.uMengError(context, e);
                }
            }
        });
    }

    /**
     * Binds the widgets and installs listeners once; the dynamic content is added later by
     * initData.
     */
    private void initView(View inflate) {
        //初始化 下拉刷新
        final SwipeRefreshLayout mSwipe =  inflate.findViewById(
                R.id.wannoo_index5_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off right away, so it disappears before the new request
                // finishes.
                mSwipe.setRefreshing(false);
                initData();
            }
        });

        inflate.findViewById(R.id.wannoo_index5_btn_left).setOnClickListener(this);

        inflate.findViewById(R.id.wannoo_index5_btn_right).setOnClickListener(this);
        messageHint = inflate.findViewById(R.id.wannoo_index5_btn_right_hint);

        mBanner = (Banner) inflate.findViewById(R.id.wannoo_index5_banner);
        // Delay between automatic slides, in milliseconds.
        mBanner.setDelayTime(5000);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because initData passes setImages a list of String URLs.
                ToolsImage.loaderFit(context, (String) path, imageView);
            }
        });

        mButton = (LinearLayout) inflate.findViewById(R.id.wannoo_index5_button);
        mRecommend = (LinearLayout) inflate.findViewById(R.id.wannoo_index5_recommend);

        mBottomImage = (ImageView) inflate.findViewById(R.id.wannoo_index5_bottom_image);

        // 滚动底
        mScroll = (IndexScrollview) inflate.findViewById(R.id.wannoo_index5_scroll);
    }


    /**
     * Toggles the bottom image with slide animations; the visibility checks mean repeated events
     * with the same flag do not restart the animation.
     */
    private IndexScrollview.OnBtnShowListener mScrollListener =
            new IndexScrollview.OnBtnShowListener() {
                @Override
                public void onBtnShow(boolean show) {
                    if (show) {
                        if (mBottomImage.getVisibility() != View.VISIBLE) {
                            mBottomImage.setVisibility(View.VISIBLE);
                            mBottomImage.setAnimation(AnimationUtils.makeInAnimation(context, false));
                        }
                    } else {
                        if (mBottomImage.getVisibility() == View.VISIBLE) {
                            // Hidden with INVISIBLE so the scroll content does not shift when the
                            // image disappears.
                            mBottomImage.setVisibility(View.INVISIBLE);
                            mBottomImage.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                        }
                    }
                }
            };


    /**
     * Converts dp to pixels with the current display metrics, e.g. 10 dp at density 2.0 gives 20
     * px, truncated to int.
     */
    private int getHeigh(float size){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size,getContext().getResources().getDisplayMetrics());
    }

    // 从消息页返回 消去提示点
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2018 matches the request code used in onClick when opening the message page; the dot is
        // hidden on return whatever resultCode is.
        if (2018 == requestCode) {
            messageHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when it has shown the approval dialog, which tells onClick to stop; a
     * value of 1 from getUserCertBank or an empty stored hint returns false and lets navigation
     * continue.
     */
    private boolean showApproveDialog() {
        //审核通过
        if(ToolsUser.getUserCertBank() == 1){
            return false;
        }

        String dialog = ToolsUser.getMainHintDialog();
        if (TextUtils.isEmpty(dialog)) {
            return false;
        }

        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage(dialog);
        builder.show();

        return true;
    }

    @Override
    public void onClick(View view) {

        // Both header buttons are gated, so a pending approval hint blocks navigation and shows
        // the dialog instead.
        if (showApproveDialog()) {
            return;
        }

        switch (view.getId()) {
            case R.id.wannoo_index5_btn_left:
                startActivity(new Intent(context, IncomeActivity3.class));
                break;
            case R.id.wannoo_index5_btn_right:
                // Started for result so onActivityResult can clear the unread dot after the
                // message page closes.
                startActivityForResult(new Intent(context, MessageActivity2.class), 2018);
                break;
        }
    }
}
