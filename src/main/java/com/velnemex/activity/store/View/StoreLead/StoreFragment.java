/*
 * Builds the store home screen from one cached view: a set of tiles plus stats that
 * StoreBasePresenter.StoreStoreLeadPresenter fills through the Set* callbacks. Before any request,
 * two flags gate the user: isAoo when the user group is below 2 and isBoo when there is no store
 * id. While either flag is set, every tile tap shows the matching upgrade or create-store dialog
 * instead of navigating. Returning from the upgrade (12) or create (77) screen recomputes both
 * flags and loads the store once they are clear. The share URL from SetShare feeds goods
 * management, preview, sharing and the QR dialog.
 */
package com.velnemex.activity.store.View.StoreLead;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexShopCommodityActivity;
import com.velnemex.activity.index.IndexShopDecorateActivity;
import com.velnemex.activity.shop.ShopSettingActivity;
import com.velnemex.micromall.ShopCreationActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.shop.ShopOrderManagementActivity;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.activity.store.View.SourceIndex.SourceIndexActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺首页
 */
public class StoreFragment extends BaseFragment implements StoreBaseView.StoreStoreLeadView{

    // 我的收益
    private TextView month;
    private TextView income;
    // 订单数
    private TextView oeder;
    // 访客数
    private TextView num;
    // 店铺logo
    private ImageView logo;
    // 店铺名称
    private TextView name;
    // 店铺公告
    private TextView notice;
    // 顶部标题
    private TextView ShowTitleText;
    // 刷新
    private SwipeRefreshLayout swipe;
    // ProgressDialog 进度框
    private ProgressDialog prog;
    // 分享
    private String share;
    /**
     * Set by presenter callbacks; share stays null until a load has delivered it, so the tiles
     * that use it depend on PostStoreStoreLead having completed.
     */
    private String share_title;
    private String share_des;

    // 非金牌 / 未创建店铺 标记
    private boolean isAoo;
    /**
     * At most one flag is true: isBoo is set only when isAoo is false, both in Create and in
     * onActivityResult.
     */
    private boolean isBoo;

    // 上下文
    private Context context;
    /**
     * Kept across onCreateView calls, so the layout is inflated and the first load or gate dialog
     * is triggered only once per fragment instance.
     */
    private View inflate;

    // 逻辑层
    private StoreBasePresenter.StoreStoreLeadPresenter storeStoreLeadP;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_store, container, false);
            Create();
            CreateView();
        }

        return inflate;
    }

    private void Create() {
        // context must be set first, because the gate dialogs below are built with it.
        context = getActivity();
        // 逻辑层
        this.storeStoreLeadP = new StoreBasePresenter.StoreStoreLeadPresenter(this);
        // The group is checked first, so a user below group 2 sees only the upgrade hint even
        // without a store. For example, group 1 sets isAoo and skips the request, while group 2
        // with an empty store id sets isBoo.
        if (ToolsUser.getUserGroup() < 2) {// 非金牌
            isAoo = true;
            showHintDialog();
        }else if (TextUtils.isEmpty(ToolsUser.getStoreId())) {//未创建店铺
            isBoo = true;
            showCreateStoreDialog();
        } else {
            storeStoreLeadP.PostStoreStoreLead();
        }
    }

    private void CreateView() {
        ShowTitleText = inflate.findViewById(R.id.title_text);
        // 我的收益
        month = inflate.findViewById(R.id.text_store_income_month);
        income = inflate.findViewById(R.id.text_store_income);
        // 订单数
        oeder = inflate.findViewById(R.id.text_store_order_nums);
        // 访客数
        num = inflate.findViewById(R.id.text_store_vistor_num);
        // SwipeRefreshLayout 刷新状态
        swipe = inflate.findViewById(R.id.swipe);
        inflate.findViewById(R.id.title_btn0).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_income).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_spgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_ddgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_shgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_dpzs).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_fxdp).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_dpewm).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_shgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_hysc).setOnClickListener(Click);
        inflate.findViewById(R.id.preview).setOnClickListener(Click);
        inflate.findViewById(R.id.image_store_kdzn).setOnClickListener(Click);

        // 店铺Logo
        logo = inflate.findViewById(R.id.text_store_logo);
        // 店铺名称
        name = inflate.findViewById(R.id.text_store_name);
        // 店铺公告
        notice = inflate.findViewById(R.id.text_store_notice);
        //刷新监听
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        // Pull-to-refresh reissues the same request; DisMiss is what turns the spinner off.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                storeStoreLeadP.PostStoreStoreLead();
            }
        });
        ShowTitleText.setText("线上店铺");
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The gate flags are checked before the view id, so no tile navigates while either
            // flag is set.
            if (isAoo) {
                showHintDialog();
            } else if (isBoo){
                showCreateStoreDialog();
            } else if (v.getId() == R.id.title_btn0) {// 设置
                // onActivityResult does not act on 66, so returning from settings does not reload
                // the store.
                startActivityForResult(new Intent(context, ShopSettingActivity.class), 66);
            } else if (v.getId() == R.id.layout_store_income) {// 我的收益
                Tools.toActicity(context, IncomeActivity3.class);
            } else if (v.getId() == R.id.layout_store_spgl) {// 商品管理
                Intent intent = new Intent();
                intent.putExtra("shareUrl", share);
                intent.setClass(context, IndexShopCommodityActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.layout_store_ddgl || v.getId() == R.id.layout_store_shgl) {// 订单管理
                Tools.toActivity(context, ShopOrderManagementActivity.class);
            } else if (v.getId() == R.id.layout_store_dpzs) {// 店铺装饰
                Tools.toActivity(context, IndexShopDecorateActivity.class);
            } else if (v.getId() == R.id.image_store_kdzn) {
                ToolsToast.showLongToast("开发中...");
            } else if (v.getId() == R.id.preview) {// 店铺预览
                Tools.toWebActivity(context, "店铺预览", share);
            } else if (v.getId() == R.id.layout_store_fxdp) {// 店铺分享
                // Without a share URL the tap shows an error and refetches, so a later tap can
                // succeed once SetShare has run.
                if (TextUtils.isEmpty(share)) {
                    ToolsToast.showLongToast("分享链接出错！请重试");
                    storeStoreLeadP.PostStoreStoreLead();
                    return;
                }
                Tools.toShareActivity(share, context, share_title, share_title, ToolsUser.getStoreLogo());
            } else if (v.getId() == R.id.layout_store_dpewm) {// 店铺二维码
                showCodeDialog();
            } else if (v.getId() == R.id.layout_store_hysc) {// 货源市场
                Tools.toActicity(context, SourceIndexActivity.class);
            }

        }
    };

    private void showHintDialog() {

        // Only the first button is wired: it opens the recharge screen with type 2 under request
        // code 12, which onActivityResult uses to recheck the group, and then closes this dialog.
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type",2);
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();

    }

    private void showCreateStoreDialog() {

        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 77 makes onActivityResult recheck the store id when creation
                // returns.
                startActivityForResult(new Intent(context, ShopCreationActivity.class),77);
                builder.cancelDialog();
            }
        });
        builder.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 升级或创建店铺返回后重新判断状态
        if (requestCode == 12 || requestCode == 77) {
            // Example: after an upgrade to group 2 with no store yet, isAoo becomes false and
            // isBoo true, so no request is sent and the next tap shows the create dialog; once a
            // store id exists, both flags are false and the store loads.
            isAoo = ToolsUser.getUserGroup() < 2;
            isBoo = !isAoo && TextUtils.isEmpty(ToolsUser.getStoreId());
            if (!isAoo && !isBoo) {
                storeStoreLeadP.PostStoreStoreLead();
            }
        }
    }

    private void showCodeDialog() {
        try{
            Dialog mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView imageView = new ImageView(context);
            // The QR bitmap is a square whose side is the d180 dimension in pixels, and the
            // untitled dialog is sized to match; an encoding failure shows a toast instead.
            int dimen = (int) getResources().getDimension(com.velnemex.base.R.dimen.d180);
            Bitmap result = EncodingHandler.createQRCode(share, dimen);
            imageView.setImageBitmap(result);
            mDialog.setContentView(imageView, new ViewGroup.LayoutParams(dimen, dimen));
            mDialog.show();
        }catch (WriterException e){
            ToolsToast.showToast("二维码生成失败,请稍后重试!");
        }


    }

    @Override
    public void showLoading(String loading) {
        // prog is assigned only here, so DisMiss expects showLoading to have run before it.
        prog = ProgressDialog.show(context, "", loading);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String error) {
        ToolsToast.showLongToast(error);
    }

    @Override
    public void showNetError(String error) {
        // The dialog's button retries the load with the same parameters.
        ToolsDialog.showNetWorkDialog(context, error, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storeStoreLeadP.PostStoreStoreLead();
            }
        });
    }

    @Override
    public void showLoseDialog(String msg) {
        ToolsDialog.showLoseDialog(context, msg);
    }

    @Override
    public void DisMiss() {
        // Ends both loading indicators together, the progress dialog and any pull-to-refresh
        // spinner.
        prog.dismiss();
        swipe.setRefreshing(false);
    }

    @Override
    public Map<String, String> getStoreStoreLeadParams() {
        // The request carries only the user token.
        HashMap<String, String> map = new HashMap<>();
        //发送参数token
        map.put("token", ToolsUser.getUserToken());
        return map;
    }

    @Override
    public void SetName(String name) {
        this.name.setText(name);
    }

    @Override
    public void SetLogo(String logo) {
        ToolsImage.loaderUser(context, logo, this.logo);
    }

    @Override
    public void SetNotice(String notice) {
        this.notice.setText(notice);
    }

    @Override
    public void SetIncome(String income) {
        this.income.setText(income);
    }

    @Override
    public void SetIncomeMonth(String month) {
        this.month.setText(month);
    }

    @Override
    public void SetOrderNums(String orderNums) {
        this.oeder.setText(orderNums);
    }

    @Override
    public void SetVistorNum(String number) {
        this.num.setText(number);
    }

    @Override
    public void SetShare(String share) {
        // The share values are only stored for later taps; nothing on screen shows them.
        this.share = share;
    }

    @Override
    public void SetShareTitle(String shareTitle) {
        share_title = shareTitle;
    }

    @Override
    public void SetShareDes(String shareDes) {
        share_des = shareDes;
    }
}
