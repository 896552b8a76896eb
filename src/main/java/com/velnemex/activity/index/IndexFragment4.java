/*
 * Builds the home screen tab. A single cached view is inflated once, wired up by initView and
 * filled by initData, which posts one request and spreads the JSON reply over the income figures,
 * message badge, one-time alert dialog, image carousel, three recommendation cards and a floating
 * bottom ad. Pull-to-refresh reruns initData against the same views. Carousel items and
 * recommendation cards are kept in fields so that click handlers can later route to in-app
 * screens, a shop, or a web page with optional share data. Every button click passes the
 * bank-approval gate first, and the credit button registers a broadcast receiver that
 * onDestroyView removes.
 */
package com.velnemex.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.utils.ToolsColor;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering3.Gathering3Activity;
import com.velnemex.index.IndexRateActivity;
import com.velnemex.info.InfoIndex4Banner;
import com.velnemex.info.InfoIndex4BannerShare;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.micromall.R;
import com.velnemex.repayment.CreditActivity;
import com.velnemex.base.tools.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class IndexFragment4 extends BaseFragment implements View.OnClickListener {

    /**
     * Refreshed from getActivity on every onCreateView, and used by the request callback, dialogs
     * and navigation helpers.
     */
    private Context context;
    /**
     * Root view kept across view recreation, so inflation, wiring and the first data load happen
     * only once per fragment instance; later onCreateView calls return this same view.
     */
    private View inflate;

    //广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra yields 0, which matches nothing, so only an explicit
            // code of 123 logs the user out and clears the stored user info.
            int code = intent.getIntExtra("code", 0);
            if (123 == code) {
                Tools.outUserNoClear(context);
                Tools.clearUserInfo(context);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index4, container, false);
            initView(inflate);
            initData();
        }

        return inflate;
    }

    /**
     * Posts the home-page request and fills the views from the reply; it is also the
     * pull-to-refresh action, so each refresh overwrites the banner, recommendations and income in
     * place.
     */
    private void initData() {
        String url = "http://app.shopmall.example/index.php/rrg/index/index";

        HashMap<String, String> map = new HashMap<>();
        map.put("version", "20180518");

        new ToolsHttp(context, url)
                .setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the pull-to-refresh spinner once the request ends; on the first
                        // load no refresh is in progress, so the check leaves the spinner alone.
                        if (mSwipe.isRefreshing()) mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        // The steps run in this order inside one try, so an exception in any step,
                        // such as toString on a missing banner_img array or a missing loan, credit
                        // or charge object, skips every later step and goes to onJsonError and the
                        // error report.
                        try {
                            JSONObject jo = new JSONObject(json);

                            // The badge is only shown here and is hidden again only on return from
                            // the message screen, so a later reply with zero unread leaves it
                            // visible.
                            if (0 < jo.optInt("unread_num")) textMessageHint.setVisibility(View.VISIBLE);

                            //收入
                            setIncomeData(jo);

                            //首页弹出提示信息
                            showIndexHintMessage(jo);

                            Gson gson = new Gson();

                            //轮播
                            setBannerData(jo, gson);

                            //推荐
                            setRecommendData(jo, gson);

                            //底部图片广告
                            setBottomImage(jo);
                        } catch (Exception e) {
                            onJsonError(e);
                            Tools.uMengError(context, e);
                        }
                    }

                    private void setIncomeData(JSONObject jo) {
                        // Each figure defaults to 0.00 when its key is absent; the total goes
                        // through setIncome for the animated counter, while the other three are
                        // set as plain text.
                        setIncome(jo.optString("total_income", "0.00"));
                        textIncome0.setText(jo.optString("yestoday_income", "0.00"));
                        textIncome1.setText(jo.optString("today_income", "0.00"));
                        textIncome2.setText(jo.optString("withdraw", "0.00"));
                    }

                    private void setBannerData(JSONObject jo, Gson gson) {
                        Type type = new TypeToken<ArrayList<InfoIndex4Banner>>() {
                        }.getType();
                        // Replaces the list that the carousel click handler indexes into, so the
                        // positions passed to onItemClick line up with the urls built below.
                        mListBanner = gson.fromJson(jo.optJSONArray("banner_img").toString(), type);

                        final ArrayList<String> urls = new ArrayList<>();
                        for (InfoIndex4Banner banner : mListBanner) {
                            // Only each item's image url is handed to the carousel; the rest of
                            // the item stays in mListBanner for click handling.
                            urls.add(banner.getUrl());
                        }

                        //自动翻页
                        mBanner.startTurning(5000);
                        //设置图片
                        mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, urls)
                                //设置指示器
                                .setPageIndicator(new int[]{
                                        R.mipmap.ic_page_indicator,
                                        R.mipmap.ic_page_indicator_focused
                                })
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    }

                    private void setRecommendData(JSONObject jo, Gson gson) {
                        // Each card is hidden unless its display flag is exactly 1. Cards are only
                        // ever hidden here and never made visible again, so a card hidden by one
                        // reply stays gone after later refreshes even if display goes back to 1.
                        recommend0 = gson.fromJson(jo.optJSONObject("loan").toString(), InfoIndex4Banner.class);
                        if (1 != recommend0.getDisplay()) {
                            inflate.findViewById(R.id.index_recommend0_layout).setVisibility(View.GONE);
                        }

                        recommend1 = gson.fromJson(jo.optJSONObject("credit").toString(), InfoIndex4Banner.class);
                        if (1 != recommend1.getDisplay()) {
                            inflate.findViewById(R.id.index_recommend1_layout).setVisibility(View.GONE);
                        }

                        recommend2 = gson.fromJson(jo.optJSONObject("charge").toString(), InfoIndex4Banner.class);
                        if (1 != recommend2.getDisplay()) {
                            inflate.findViewById(R.id.index_recommend2_layout).setVisibility(View.GONE);
                        }
                    }

                    //首页弹出提示信息，同一条只弹一次
                    private void showIndexHintMessage(JSONObject jo) {
                        // The alert shows only when alert_flag is 1 and its fingerprint differs
                        // from the stored one.
                        int alertFlag = jo.optInt("alert_flag");
                        if (1 == alertFlag) {
                            String alertMsg = jo.optString("alert_msg");
                            // The fingerprint is the first 10 characters with spaces then removed;
                            // for example, "Hi all, new rates today" gives "Hi all, ne" and then
                            // "Hiall,ne". Messages that share those opening characters count as
                            // already seen, and a message shorter than 10 characters uses its
                            // whole text.
                            String one = alertMsg.substring(0, Math.min(10, alertMsg.length())).replace(" ", "");
                            if (!TextUtils.equals(one, ToolsUser.getIndexHintMessage())) {
                                // The fingerprint is saved before the dialog is shown, so the same
                                // alert does not reappear on the next refresh.
                                ToolsUser.saveIndexHintMessage(one);
                                //弹出提示
                                ToolsDialog.showHintDialog(context, alertMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Floating ad image over the bottom of the scroll view; its visibility is driven by the scroll
     * listener set in initView.
     */
    private ImageView mBottomImage;

    //底部图片广告
    private void setBottomImage(final JSONObject jo) {
        // An absent floatad object changes nothing, so the ad keeps whatever state the previous
        // reply left; state 1 enables it and any other state disables it.
        JSONObject jsonObject = jo.optJSONObject("floatad");
        if (jsonObject != null) {
            int state = jsonObject.optInt("state");
            if (1 == state) {
                mScroll.setCanShow(true);
                String imgUrl = jsonObject.optString("imgUrl");
                ToolsImage.loader(context, imgUrl, mBottomImage);
                // The click target is captured from this reply, so a later refresh with a new url
                // replaces the listener.
                final JSONObject floatad = jsonObject;
                mBottomImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.toWebActivity(context, floatad.optString("url"));
                    }
                });
            } else {
                mScroll.setCanShow(false);
            }
        }
    }

    private SwipeRefreshLayout mSwipe;
    private View textMessageHint;
    private RiseNumberTextView textIncome;
    private TextView textIncome0;
    private TextView textIncome1;
    private TextView textIncome2;

    private ConvenientBanner mBanner;
    private ArrayList<InfoIndex4Banner> mListBanner;

    private InfoIndex4Banner recommend0;
    private InfoIndex4Banner recommend1;
    private InfoIndex4Banner recommend2;

    private IndexScrollview mScroll;

    /**
     * Must run before initData's callback fires, because the callback writes into every view
     * looked up here.
     */
    private void initView(View inflate) {

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reruns the whole request; the views are reused, not rebuilt.
                initData();
            }
        });

        textMessageHint = inflate.findViewById(R.id.index4_message_hint);

        textIncome = (RiseNumberTextView) inflate.findViewById(R.id.index4_income);
        textIncome.setTextSize(40);
        textIncome.setTextColor(ToolsColor.getColor(context, com.velnemex.base.R.color.text_white));
        textIncome0 = (TextView) inflate.findViewById(R.id.index4_income0);
        textIncome1 = (TextView) inflate.findViewById(R.id.index4_income1);
        textIncome2 = (TextView) inflate.findViewById(R.id.index4_income2);

        // Every id here shares this fragment's onClick, so each of them passes through the
        // approval gate there; a layout lacking any of these ids would throw while the listener is
        // attached.
        int[] ids = new int[]{
                R.id.index4_btn_left,
                R.id.index4_message,
                R.id.index4_income_btn,
                R.id.index4_income2_btn,
                R.id.index4_item0_btn,
                R.id.index4_item1_btn,
                R.id.index4_item2_btn,

                R.id.index_credit,
                R.id.index_recommend0_btn,
                R.id.index_recommend1_btn,
                R.id.index_recommend2_btn
        };
        for (int id : ids) inflate.findViewById(id).setOnClickListener(this);

        initViewBanner(inflate);

        //底部图片广告
        mBottomImage = (ImageView) inflate.findViewById(R.id.wannoo_index_bottom_image);
        //scrollview 监听
        mScroll = (IndexScrollview) inflate.findViewById(R.id.wannoo_index_scroll);
        // Visibility and animation change only on a transition, so repeated calls with the same
        // value do nothing. The image slides in from the right and slides out to the right, and
        // hiding uses INVISIBLE so the image keeps its space.
        mScroll.setShowListener(new IndexScrollview.OnBtnShowListener() {
            @Override
            public void onBtnShow(boolean isShow) {
                if (isShow) {
                    if (mBottomImage.getVisibility() != View.VISIBLE) {
                        mBottomImage.setVisibility(View.VISIBLE);
                        mBottomImage.setAnimation(
                                AnimationUtils.makeInAnimation(context, false));
                    }
                } else {
                    if (mBottomImage.getVisibility() == View.VISIBLE) {
                        mBottomImage.setVisibility(View.INVISIBLE);
                        mBottomImage.setAnimation(
                                AnimationUtils.makeOutAnimation(context, true));
                    }
                }
            }
        });
    }

    //轮播图片展示类
    private class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            ToolsImage.loader(context, data, imageView);
        }
    }

    private void initViewBanner(View inflate) {
        mBanner = (ConvenientBanner) inflate.findViewById(R.id.banner);
        mBanner.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position indexes mListBanner, the list the pages were built from in
                // setBannerData.
                InfoIndex4Banner info = mListBanner.get(position);
                String webUrl = info.getWebUrl();

                // Routes by url: the first prefix opens the in-app code screen, the store prefix
                // opens a shop by id, and any other http or https url opens a web page; other
                // schemes are ignored.
                if (webUrl.contains("http://boss.shopmall.example/index.php/")) {
                    Tools.toActicity(context, MineCodeActivity.class);
                } else if (webUrl.contains("http://store.shopmall.example/index.php/sid")) {
                    // The shop id is everything after the last "sid=" (4 characters); for example,
                    // "...sid=42" gives "42". When "sid=" is absent, a toast is shown instead.
                    int start = webUrl.lastIndexOf("sid=");
                    if (0 < start) {
                        Tools.toShop(context, webUrl.substring(start + 4));
                    } else {
                        ToolsToast.showLongToast("查看店铺出了点问题！");
                    }
                } else {
                    boolean isHttpContains = webUrl.startsWith("http://");
                    boolean isHttpsContains = webUrl.startsWith("https://");
                    if (isHttpContains || isHttpsContains) toWebActivity(info);
                }
            }
        });
    }

    /**
     * Float.valueOf accepts text such as "12.50"; any parse failure is caught and a toast is
     * shown, which leaves the counter as it was.
     */
    private void setIncome(String strIncome) {
        try {
            textIncome.withNumber(Float.valueOf(strIncome));
            textIncome.setDuration(400);
            textIncome.start();
        } catch (Exception e) {
            ToolsToast.showToast("数据出错啦！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 189 is the request code used when opening the message screen in onClick, so returning
        // from that screen hides the unread badge whatever the result code.
        if (189 == requestCode) {
            textMessageHint.setVisibility(View.INVISIBLE);
        }
    }

    //未完成银行卡认证且有提示内容时，弹出认证提示
    private boolean showApproveDialog() {
        if (ToolsUser.getUserCertBank() == 1) {
            return false;
        }

        String message = ToolsUser.getMainHintDialog();
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage(message);
        builder.show();
        return true;
    }

    @Override
    public void onClick(View v) {

        // Returns true when a dialog was shown, and the click is then dropped; while that
        // condition holds, no button on this screen navigates.
        if (showApproveDialog()) {
            return;
        }

        switch (v.getId()) {

            default:
                break;
            case R.id.index4_btn_left:
                startActivity(new Intent(context, IncomeActivity3.class).putExtra("isToSource", true));
                break;
            case R.id.index4_message:
                // Started for a result so that onActivityResult can clear the badge on return.
                startActivityForResult(new Intent(
                        context, MessageActivity2.class), 189);
                break;
            case R.id.index4_income_btn:
                Tools.toActicity(context, IncomeActivity3.class);
                break;
            case R.id.index4_income2_btn:
                startActivity(new Intent(context, IncomeActivity3.class).putExtra("isToWithdrawal", true));
                break;

            case R.id.index4_item0_btn:
                Tools.toActivity(context, Gathering3Activity.class);
                break;
            case R.id.index4_item1_btn:
                Tools.toActivity(context, GatheringBusinessActivity2.class);
                break;
            case R.id.index4_item2_btn:
                Tools.toActicity(context, IndexRateActivity.class);
                break;

            case R.id.index_credit:
                // The receiver is registered just before the credit screen opens, so a matching
                // broadcast sent while that flow runs is received here.
                registerBroadcast();
                startActivity(new Intent(context, CreditActivity.class));
                break;
            case R.id.index_recommend0_btn:
                // The recommendation fields stay null until the first reply is parsed;
                // toWebActivity turns that case into a toast.
                toWebActivity(recommend0);
                break;
            case R.id.index_recommend1_btn:
                toWebActivity(recommend1);
                break;
            case R.id.index_recommend2_btn:
                toWebActivity(recommend2);
                break;
        }

    }

    /**
     * Opens the item's web url and adds the share title, url, description and image when the item
     * carries a share object.
     */
    private void toWebActivity(InfoIndex4Banner info) {
        if (info == null) {
            ToolsToast.showToast("链接地址出错啦！");
            return;
        }

        InfoIndex4BannerShare share = info.getShare();
        if (share == null) {
            Tools.toWebActivity(context, info.getWebUrl());
        } else {
            Tools.toShareWebActivity(context, info.getWebUrl(), share.getTitle(),
                    share.getUrl(), share.getDesc(), share.getImg());
        }
    }

    private void registerBroadcast() {
        // Failures are logged rather than thrown, so the credit screen still opens.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("repaymentLostUser");
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Log.e("分享", "广播注册失败", e);
        }
    }

    private void unregisterBroadcast() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as happens when the credit button was not tapped; that exception is
            // caught and logged.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is removed with the view, not with the fragment; the cached root view
        // itself survives for reuse.
        unregisterBroadcast();
    }
}
