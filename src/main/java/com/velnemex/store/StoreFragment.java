/*
 * Shows the member's store dashboard: the saved store name, logo and notice appear at once, then a
 * background request fills in the balance, monthly income, order and visitor counts and the share
 * link. Pull-to-refresh, the parent's refreshData and some activity results rerun that request,
 * and each success reports the current time to the registered OnDataChangeListener. Clicks from
 * this layout, from the reusable popup menu and from title buttons forwarded by the parent all go
 * through one onClick. That handler first stops users with no saved store id and prompts them to
 * upgrade or create a store. The share link from the last response feeds preview, sharing and the
 * QR-code dialog.
 */
package com.velnemex.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.Index1SupplyActivity;
import com.velnemex.activity.index.IndexShopActivity;
import com.velnemex.activity.index.IndexShopCommodityActivity;
import com.velnemex.activity.index.IndexShopDecorateActivity;
import com.velnemex.activity.shop.ShopSettingActivity;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.shop.ShopClientManagementActivity;
import com.velnemex.activity.shop.ShopOrderManagementActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.income.IncomeActivity2;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.micromall.R;
import com.velnemex.store.listener.OnDataChangeListener;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private View inflate;
    /**
     * Set by the parent before the view is created; only when true does the first onCreateView run
     * the store check and load data.
     */
    private boolean isFirst;//是否 第一次调用
    /**
     * Built lazily by showMore and reused; it is null until the more button is first pressed, and
     * the popup item cases in onClick only run after that.
     */
    private PopupWindow popMore;//更多
    private SwipeRefreshLayout mSwipe;
    private TextView textMoney;//余额
    private TextView textMoney0;//本月(元)
    private TextView textMoney1;//订单数
    private TextView textMoney2;//访客数
    private ImageView image;
    private TextView textName;
    private TextView textNotice;

    /**
     * Filled only by a successful store request and null until then; preview and share check for
     * an empty link and retry the request instead.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDes;

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The inflated view is kept in a field and returned again on later calls, so views are
        // found, listeners set and the first load run only once per fragment instance.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_store
                    , container, false);

            initView();

            Log.e("会员店铺", "onCreateView()___");

            if (isFirst) {
                // Routing the root view through onClick runs isNoneStore, so a user without a
                // saved store id is prompted at once to upgrade or create a store.
                onClick(inflate);
                initData();
            }
        }
        return inflate;
    }

    /**
     * Called by the parent when this tab is selected or the main navigation is clicked and the
     * last reported load is over an hour old.
     */
    public void refreshData() {
        initData();
    }

    /**
     * Without a store id there is nothing to request, so it only stops the refresh spinner.
     * Otherwise the request runs with the progress dialog off, and the swipe spinner shown in
     * onBefore and hidden in onAfter marks progress instead.
     */
    private void initData() {

        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            mSwipe.setRefreshing(false);
        } else {
            new ToolsHttp(context, "http://app.store.example/index.php/rrg/store/store_lead")
                    .setIsProgress(false)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            mSwipe.setRefreshing(true);
                        }

                        @Override
                        public void onAfter(int id) {
                            mSwipe.setRefreshing(false);
                        }

                        @Override
                        public void onJsonData(String data, String msg) {
                            super.onJsonData(data, msg);
                            try {
                                JSONObject json = new JSONObject(data);

                                // Name, logo and notice are written to the view and to ToolsUser
                                // only when the response value is non-empty and differs from the
                                // saved one; an empty value keeps what initView showed from the
                                // saved data.
                                String string = ToolsText.getText(json.optString("store_name"));
                                if (!TextUtils.isEmpty(string)) {
                                    String savedName = ToolsUser.getStoreName();
                                    if (TextUtils.isEmpty(savedName) || !TextUtils.equals(savedName, string)) {
                                        textName.setText(string);
                                        ToolsUser.saveStoreName(string);
                                    }
                                }

                                String imageLogo = ToolsText.getText(json.optString("store_tbimage"));
                                if (!TextUtils.isEmpty(imageLogo)) {
                                    String logo = ToolsUser.getStoreLogo();
                                    if (TextUtils.isEmpty(logo) || !TextUtils.equals(logo, imageLogo)) {
                                        // Loading only on change avoids reloading the image that
                                        // initView already loaded from the saved logo.
                                        ToolsImage.loaderUser(context, imageLogo, image);
                                        ToolsUser.saveStoreLogo(imageLogo);
                                    }
                                }

                                string = ToolsText.getText(json.optString("store_notice"));
                                if (!TextUtils.isEmpty(string)) {
                                    String notice = ToolsUser.getStoreNotice();
                                    if (TextUtils.isEmpty(notice) || !TextUtils.equals(notice, string)) {
                                        textNotice.setText(string);
                                        ToolsUser.saveStoreNotice(string);
                                    }
                                }

                                // The counters have no saved copy, so they are always overwritten;
                                // the balance is formatted as money without a currency symbol.
                                string = ToolsText.getMoneyNoSymbol(json.optString("store_income"));
                                textMoney.setText(string);

                                string = ToolsText.getText(json.optString("income_month"));
                                textMoney0.setText(string);

                                string = ToolsText.getText(json.optString("order_nums"));
                                textMoney1.setText(string);

                                string = ToolsText.getText(json.optString("vistor_num"));
                                textMoney2.setText(string);

                                // Kept for the preview, share and QR-code actions.
                                shareUrl = ToolsText.getText(json.optString("share"));

                                shareTitle = ToolsText.getText(json.optString("share_title"));
                                shareDes = ToolsText.getText(json.optString("share_des"));

                                // Reporting the success time lets the parent skip refreshes for an
                                // hour; a failed request or one skipped for lack of a store id
                                // reports nothing.
                                if (mListener != null) {
                                    mListener.onTimeChange(StoreFragment.this, Calendar.getInstance().getTimeInMillis());
                                }

                            } catch (Exception e) {
                                // Any parse failure is passed to the callback's own error
                                // handling, and fields set before the failure keep their new
                                // values.
                                onJsonError(e);
                            }
                        }
                    });
        }
    }

    private void initView() {
        mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.theme);
        // Pull-to-refresh reruns the same request; the spinner is cleared by onAfter or, with no
        // store id, directly in initData.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        //顶部金额
        inflate.findViewById(R.id.money_btn).setOnClickListener(this);
        textMoney = inflate.findViewById(R.id.money);
        textMoney0 = inflate.findViewById(R.id.money0);
        textMoney1 = inflate.findViewById(R.id.money1);
        textMoney2 = inflate.findViewById(R.id.money2);

        //消息图片
        inflate.findViewById(R.id.message).setOnClickListener(this);
        image = inflate.findViewById(R.id.image);

        //店名、公告
        textName = inflate.findViewById(R.id.name);
        textNotice = inflate.findViewById(R.id.notice);
        inflate.findViewById(R.id.preview).setOnClickListener(this);

        //添加商品
        inflate.findViewById(R.id.add).setOnClickListener(this);

        //四个小按钮
        inflate.findViewById(R.id.item00).setOnClickListener(this);
        inflate.findViewById(R.id.item01).setOnClickListener(this);
        inflate.findViewById(R.id.item02).setOnClickListener(this);
        inflate.findViewById(R.id.item03).setOnClickListener(this);

        //装修 分享
        inflate.findViewById(R.id.item10).setOnClickListener(this);
        inflate.findViewById(R.id.item11).setOnClickListener(this);

        // With a store id, the saved logo, name and notice are shown before any request; an empty
        // saved name or notice leaves the layout's text in place.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            ;
        } else {
            String logo = ToolsUser.getStoreLogo(); //店铺logo
            ToolsImage.loaderUser(context, logo, image);
            logo = ToolsUser.getStoreName(); //店铺名
            if (!TextUtils.isEmpty(logo)) {
                textName.setText(logo);
            }
            logo = ToolsUser.getStoreNotice(); //店铺公告
            if (!TextUtils.isEmpty(logo)) {
                textNotice.setText(logo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 23 is acted on; the request code tells which screen returned.
        if (resultCode == 23) {
            // 77 is the code used by toCreateStore, so a newly created store is loaded by a full
            // reload.
            if (requestCode == 77) {
                initData();
            } else if (requestCode == 66) {
                String logo = ToolsUser.getStoreLogo(); //店铺logo
                String name = ToolsUser.getStoreName(); //店铺名
                ToolsImage.loaderUser(context, logo, image);
                textName.setText(name);
            } else if (requestCode == 12) {
                toCreateStore();
            }
        }
    }

    /**
     * Set by the parent through setOnChangeListener; it may be null, which initData checks.
     */
    private OnDataChangeListener mListener;

    @Override
    public void onClick(View v) {

        // Every click except the balance button stops here when no store id is saved.
        if (isNoneStore(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.money_btn:
                startActivity(new Intent(context, IncomeActivity2.class).putExtra("showIndex", 2));
                break;
            case R.id.message:
                startActivityForResult(new Intent(context, IndexShopActivity.class), 66);
                break;
            case R.id.title_btn0:
                startActivityForResult(new Intent(context, ShopSettingActivity.class), 66);
                break;
            case R.id.title_btn1:
                showMore(v);
                break;
            // Each popup item dismisses the popup and falls through to the matching page button's
            // case, so item3 acts as preview, item1 as decorate and item0 as share.
            case R.id.item3:
                popMore.dismiss();
            case R.id.preview:
                // An empty link means no store request has succeeded yet, so the user is told and
                // the request is retried instead of opening the page.
                if (TextUtils.isEmpty(shareUrl)) {
                    showSnackbar(inflate, "预览地址出错！请重试");
                    initData();
                } else {
                    Tools.toWebActivity(context, "店铺预览", shareUrl); //预览
                }
                break;
            case R.id.add:
                Tools.toActivity(context, Index1SupplyActivity.class);
                break;
            case R.id.item00:
                Tools.toWebActivity(context, "我的名片", "-2");
                break;
            case R.id.item01:
                // Hands the current share link to the commodity screen; it is still null if no
                // request has succeeded.
                Intent intent = new Intent();
                intent.putExtra("shareUrl", shareUrl);
                intent.setClass(context, IndexShopCommodityActivity.class);
                startActivity(intent);
                break;
            case R.id.item02:
                Tools.toActivity(context, ShopOrderManagementActivity.class);
                break;
            case R.id.item03:
                Tools.toActivity(context, ShopClientManagementActivity.class);
                break;
            case R.id.item1:
                popMore.dismiss();
            case R.id.item10:
                Tools.toActivity(context, IndexShopDecorateActivity.class);
                break;
            case R.id.item2:
                popMore.dismiss();
                showCodeDialog();
                break;
            case R.id.item0:
                popMore.dismiss();
            case R.id.item11:
                // Same empty-link guard as preview; the image shared is the saved store logo.
                if (TextUtils.isEmpty(shareUrl)) {
                    showSnackbar(inflate, "分享链接出错！请重试");
                    initData();
                } else {
                    Tools.toShareActivity(shareUrl, context, shareTitle, shareDes, ToolsUser.getStoreLogo());
                }
        }
    }

    /**
     * @return 是否 没有店铺
     */
    private boolean isNoneStore(View v) {
        // The balance button stays usable without a store. Otherwise a missing store id shows one
        // of two dialogs by user group: for example, group 1 gets the upgrade prompt and group 2
        // the create-store prompt.
        if (TextUtils.isEmpty(ToolsUser.getStoreId()) && (v.getId() != R.id.money_btn)) {
            if (ToolsUser.getUserGroup() < 2) {
                showHintDialog();
            } else {
                showCreateStoreDialog();
            }
            return true;
        }

        return false;
    }

    //提示升级为金牌店长的对话框
    private void showHintDialog() {
        // Its button opens the recharge screen with type 2 under request code 12, so a return with
        // result code 23 continues into store creation through onActivityResult.
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");

        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });

        builder.show();
    }

    //提示创建店铺的对话框
    private void showCreateStoreDialog() {
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");

        // The listener captures the builder so it can close the dialog after the creation screen
        // starts.
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateStore();
                builder.cancelDialog();
            }
        });

        builder.show();
    }

    /**
     * The popup is built once and reused. The background is needed so that touching outside closes
     * it.
     */
    private void showMore(View v) {
        if (popMore == null) {
            // This local view shadows the fragment's inflate field, so the item ids are looked up
            // in the popup layout, not the page.
            View inflate = LayoutInflater.from(context).inflate(R.layout.pop_store, null);

            popMore = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popMore.setAnimationStyle(R.style.popByRightAndTop);

            popMore.setContentView(inflate);

            popMore.setFocusable(true);
            popMore.setOutsideTouchable(true);
            popMore.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.transparent));

            //分享
            inflate.findViewById(R.id.item0).setOnClickListener(this);
            //装修
            inflate.findViewById(R.id.item1).setOnClickListener(this);
            //二维码
            inflate.findViewById(R.id.item2).setOnClickListener(this);
            //预览
            inflate.findViewById(R.id.item3).setOnClickListener(this);
        }

        // The popup drops down below the tapped title button.
        popMore.showAsDropDown(v);
    }

    /**
     * Draws the share link as a square QR code in a dialog without a title; if encoding fails, a
     * toast is shown instead of the dialog.
     */
    private void showCodeDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉对话框的标题

            ImageView qrCode = new ImageView(context);
            // getDimension returns pixels as a float; the truncated value is the side of both the
            // bitmap and the dialog's content.
            int size = (int) getResources()
                    .getDimension(R.dimen.d180);
            qrCode.setImageBitmap(EncodingHandler
                    .createQRCode(shareUrl, size));
            dialog.setContentView(qrCode, new ViewGroup.LayoutParams(size, size));
            dialog.show();
        } catch (WriterException w) {
            ToolsToast.showToast("二维码生成失败,请稍后重试!");
        }
    }

    //发送到申请创建店铺的界面
    private void toCreateStore() {
        // Request code 77 makes onActivityResult reload the store data when creation returns
        // result code 23.
        startActivityForResult(new Intent(context, ShopCreationActivity.class), 77);
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnChangeListener(OnDataChangeListener mListener) {
        this.mListener = mListener;
    }
}
