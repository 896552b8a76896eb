/*
 * Runs the points mall screen: a grid of recommended goods topped by a balance header, three
 * quick-recharge tiles, a free-amount recharge field and a transfer-to-phone form. onCreate binds
 * the views, loads balances and tiles from the index endpoint, loads page 1 of goods, and then
 * attaches listeners. Every request sends the "jftoken" value from SPUtil, and each response
 * callback writes straight into views bound in initView. A recharge, whether from a tile or typed
 * in, posts an order and hands the returned order fields to a payment activity opened by class
 * name. A transfer needs a phone and an amount, then a password from ConfirmTransferDialog.
 */
package com.velnemex.integration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.sputil.SPUtil;
import com.velnemex.activity.BaseActivity;
import com.velnemex.dialog.ConfirmTransferDialog;
import com.velnemex.dialog.InstructionsDialog;
import com.velnemex.info.indexjf.InfoIndexFoot;
import com.velnemex.info.indexjf.InfoIndexRecommend;
import com.velnemex.info.indexjf.InfoJfMall;
import com.velnemex.info.indexjf.InfoPayway;
import com.velnemex.info.integra.InfoJfOrder;
import com.velnemex.integration.adapter.AdapterRecommend;
import com.velnemex.micromall.R;
import com.velnemex.base.tools.ToolsToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分商城
 */

public class MineIntegrationMallActivity extends BaseActivity{


    /**
     * Filled by initData2 with exactly three quick-recharge beans; setKWBeanData builds one tile
     * per entry, and each tile's click reads its bean back by index.
     */
    private List<InfoJfMall.QuickBtnsBean.KWBean> mKWBeanList = new ArrayList<>();
    private LinearLayout mIntegratTopupParent;

    private EditText mEditRechargeJf; //充值积分
    private TextView mTvRechargeJf;//充值:点击充值;

    private EditText mEditPhone;//转赠手机号
    private EditText mEditTransferJf;//转赠积分
    private TextView mTvTransferJf;//转赠输入积分

    private XRecyclerView mRecyclerGoods;
    private TextView mTvSurplusJf;//剩余多少积分
    private TextView mTvTotalJf;//共多少积分
    private AdapterRecommend mAdapterRecommend;
    /**
     * Rebuilt on every order as a single InfoPayway with id 1, then passed to the payment activity
     * as a Serializable extra.
     */
    private List<InfoPayway> mInfoPayLists = new ArrayList<>();
    /**
     * Holds all loaded goods pages: a refresh replaces the contents and load-more appends, and the
     * adapter is always handed this same list.
     */
    private List<InfoIndexFoot> mRecommendList = new ArrayList<>();
    private View mLnJfParent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //分页
    private int mPage = 1;

    private ImageView mImgJfHead;
    /**
     * Kept in a field so that a second transfer tap while the dialog is still showing does not
     * open another one.
     */
    private ConfirmTransferDialog mConfirmTransferDialog;//输入密码;
    /**
     * This and mRecharge stay null until the index response arrives, so an instruction dialog
     * opened before then receives null text.
     */
    private String mJf_send;
    private String mRecharge;

    private Context mContext;

    /**
     * Order matters: initView must bind the views and header before initData2 and getRecommend
     * start, because their callbacks write into those views; setListener then attaches the input
     * handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mine_integration_mall);
        initView();
        initData2();
        getRecommend(1,"REFRESH");
        setListener();
    }


    /**
     * 推荐数据
     * @param page
     * @param type
     */
    private void getRecommend(int page,String type) {
        // The token is read from SPUtil under "jftoken" with an empty default, and the page number
        // is sent as a decimal string.
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        map.put("page", page + "");
        new ToolsHttp(context, "https://shop.example/Api/mall/index_goods")
                .setMap(map)
                .setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoIndexRecommend infoIndexRecommend = new Gson().fromJson(json, InfoIndexRecommend.class);
                // "REFRESH" replaces the list and any other type appends to it; a later page with
                // fewer than 10 goods, say 6 on page 3, turns off further load-more.
                if (TextUtils.equals("REFRESH", type)) {
                    mRecommendList.clear();
                    mRecommendList.addAll(infoIndexRecommend.getGoods_list());
                    mRecyclerGoods.refreshComplete();
                } else {
                    if (infoIndexRecommend.getGoods_list().size() < 10) {
                        mRecyclerGoods.setNoMore(true);
                    }
                    mRecommendList.addAll(infoIndexRecommend.getGoods_list());
                }
                mAdapterRecommend.setData(mRecommendList);
            }
        });
    }

    private void setListener() {
        mRecyclerGoods.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 means the next load-more asks for page 2.
                mPage = 1;
                getRecommend(mPage, "REFRESH");
                mRecyclerGoods.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mPage = mPage + 1;
                getRecommend(mPage, "LOAD");
                mRecyclerGoods.loadMoreComplete();
            }
        });
        //充值积分
        mEditRechargeJf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is made focusable on demand and the other two inputs lose focus, so
                // only one field is selected; rebuilding the tiles then draws them unselected,
                // since an input now has focus.
                mEditRechargeJf.setFocusable(true);
                mEditRechargeJf.setFocusableInTouchMode(true);
                mEditRechargeJf.requestFocus();
                mEditPhone.clearFocus();
                mEditTransferJf.clearFocus();
                //如果默认的快捷项有选中的需要重新setData
                setKWBeanData();
            }
        });
        // The recharge button is visible only while this field has focus.
        mEditRechargeJf.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //充值积分获取焦点
                if (hasFocus){
                    mTvRechargeJf.setVisibility(View.VISIBLE); //获取焦点显示充值
                    mEditRechargeJf.setSelected(true); //获取焦点选中
                    //充值积分失去焦点
                }else {
                    mEditRechargeJf.setSelected(false); //失去焦点取消选中
                    mTvRechargeJf.setVisibility(View.GONE); //隐藏充值
                }
            }
        });
        //积分范围:(要实时监听)
        mEditRechargeJf.addTextChangedListener(new MyWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Live check of the typed amount, for example 2000 shows "充值20元", 950 fails the
                // multiple-of-100 rule and 900 fails the 1000 minimum; 0 raises no error, and an
                // empty field resets the label to "充值".
                String s = editable.toString().trim();
                if (s != null && !TextUtils.isEmpty(s)){
                    int parseInt;
                    try {
                        // Text that does not parse as an int, such as a value beyond int range,
                        // leaves the label and the error untouched.
                        parseInt = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (parseInt >= 1000 && parseInt % 100 == 0) {
                        // The amount shown is points divided by 100 in integer arithmetic, so 1500
                        // points reads 15元.
                        mTvRechargeJf.setText("充值" + parseInt/100 + "元"); //共充多少元
                        return;
                    }else {
                        if (parseInt % 100 != 0) {
                            mEditRechargeJf.setError("请输入100整数倍的积分数");
                            return;
                        }else if (parseInt>0 && parseInt < 1000) {
                            mEditRechargeJf.setError("请输入不低于1000的积分数");
                            return;
                        }
                    }
                }else {
                    //这里还原
                    mTvRechargeJf.setText("充值");
                }
            }
        });
        //转赠手机号
        mEditPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditPhone.setFocusable(true);
                mEditPhone.setFocusableInTouchMode(true);
                mEditPhone.requestFocus();
                mEditRechargeJf.clearFocus();
                mEditTransferJf.clearFocus();
                setKWBeanData();
            }
        });
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //手机号码获取焦点
                if (hasFocus) {
                    mEditPhone.setSelected(true);
                    //手机号码失去焦点
                } else {
                    mEditPhone.setSelected(false);
                }
            }
        });
        //转赠积分
        mEditTransferJf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditTransferJf.setFocusable(true);
                mEditTransferJf.setFocusableInTouchMode(true);
                mEditTransferJf.requestFocus();
                mEditPhone.clearFocus();
                mEditRechargeJf.clearFocus();
                setKWBeanData();
            }
        });
        mEditTransferJf.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    //选中就显示转赠
                    mTvTransferJf.setVisibility(View.VISIBLE);
                    mEditTransferJf.setSelected(true);
                    //失去焦点隐藏转赠
                } else {
                    mTvTransferJf.setVisibility(View.GONE);
                    mEditTransferJf.setSelected(false);
                }
            }
        });
        // A tap on the tile area takes focus away from all three inputs, so the tile rebuild marks
        // the tiles selected again.
        mIntegratTopupParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntegratTopupParent.setFocusable(true);
                mIntegratTopupParent.setFocusableInTouchMode(true);
                mIntegratTopupParent.requestFocus();
                mEditTransferJf.clearFocus();
                mEditPhone.clearFocus();
                mEditRechargeJf.clearFocus();
                setKWBeanData();
            }
        });
        mIntegratTopupParent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Every tile's selected state follows the focus of the tile container.
                int childCount = mIntegratTopupParent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mIntegratTopupParent.getChildAt(i);
                    if (hasFocus) {
                        childAt.setSelected(true);
                    } else {
                        childAt.setSelected(false);
                    }
                }
            }
        });
        //充值积分点击充值,需要调用生成订单的接口;
        mTvRechargeJf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules from the text watcher are checked again here because that watcher only
                // shows errors and cannot stop a submit.
                String s = mEditRechargeJf.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToolsToast.showToast("请输入积分");
                    return;
                }
                if (s != null) {
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        // An unparseable amount, for example "12345678901", returns without any
                        // toast.
                        return;
                    }
                    if (parseInt % 100 != 0) {
                        ToolsToast.showToast("请输入100整数倍的积分数");
                        return;
                    }else if (parseInt>0 && parseInt<1000) {
                        ToolsToast.showToast("请输入不低于1000的积分数");
                        return;
                    }
                }
                // The trimmed text is sent unchanged under the "integral" key, not the parsed
                // number.
                rechargeBtncode("integral", s);
            }
        });
        //输入框转赠积分;
        mTvTransferJf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the password is collected by the dialog before
                // transferJF is called.
                final String phone = mEditPhone.getText().toString().trim();
                final String integral = mEditTransferJf.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToolsToast.showToast("请输入转赠手机号");
                    return;
                }
                if (TextUtils.isEmpty(integral)) {
                    ToolsToast.showToast("请输入转赠积分");
                    return;
                }
                showTransferJFDialog(phone, integral);
            }
        });

    }

    /**
     * The phone and amount are captured when the dialog opens and sent together with the password
     * the dialog later returns.
     */
    private void showTransferJFDialog(final String phone, final String integral) {
        if (mConfirmTransferDialog != null && mConfirmTransferDialog.isShowing()) {
            return;
        }
        mConfirmTransferDialog = new ConfirmTransferDialog(mContext);
        mConfirmTransferDialog.setListener(new ConfirmTransferDialog.ITListener() {
            @Override
            public void confirmTransfer(String password) {
                transferJF(phone, integral, password);
            }
        });
        mConfirmTransferDialog.show();
    }

    private void initData2() {
        // Loads the balance, the flag for showing goods, the three quick-recharge buttons and the
        // instruction texts in a single call.
        Map<String, String> map = new HashMap<>();
        map.put("token",(String) SPUtil.get("jftoken",""));
        new ToolsHttp(context, "https://shop.example/Api/jf/index")
                .setMap(map)
                .setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoJfMall infoJfMall = new Gson().fromJson(json, InfoJfMall.class);
                String showGoods = infoJfMall.getShow_goods();
                String surplusJf = infoJfMall.getSurplus_jf();
                String totalJf = infoJfMall.getTotal_jf();
                //是否显示推荐商品
                if (TextUtils.equals("0", showGoods)) {
                    mRecyclerGoods.setVisibility(View.GONE);
                    mLnJfParent.setVisibility(View.VISIBLE);
                } else {
                    mLnJfParent.setVisibility(View.GONE);
                    mRecyclerGoods.setVisibility(View.VISIBLE);
                }
                mKWBeanList.clear();
                // An empty or null balance is displayed as "0".
                mTvSurplusJf.setText("可用积分:" + (TextUtils.isEmpty(surplusJf)?"0":surplusJf));
                mTvTotalJf.setText("累计获得 " + (TextUtils.isEmpty(totalJf)?"0":totalJf) + " 积分");
                // The three beans are added in a fixed order, and setKWBeanData uses their
                // positions to choose the margins.
                mKWBeanList.add(infoJfMall.getQuick_btns().getK5W());
                mKWBeanList.add(infoJfMall.getQuick_btns().getK20W());
                mKWBeanList.add(infoJfMall.getQuick_btns().getK50W());
                //赋值给说明;
                mJf_send = infoJfMall.getIntroduction().getJf_send();
                mRecharge = infoJfMall.getIntroduction().getRecharge();

                // The tiles are rebuilt only after the list is filled; tiles built by focus clicks
                // before this response would be empty.
                setKWBeanData();  //填充快捷充值项
            }
        });
    }

    /**
     * Rebuilds every tile from scratch on each call, so their selected state always reflects the
     * current focus of the three inputs.
     */
    private void setKWBeanData() {
        mIntegratTopupParent.removeAllViews();
        for (int i = 0; i < mKWBeanList.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.integral_top_up_item, null);
            // Each tile gets weight 1, so the tiles split the row width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The first tile gets a right margin of 15, the middle one 15 on both sides and the
            // last a left margin of 15, leaving 30 between neighbours and nothing at the outer
            // edges.
            if (i == 0) {
                layoutParams.setMargins(0, 0, 15, 0);
            } else if (i == 1) {
                layoutParams.setMargins(15, 0, 15, 0);
            } else {
                layoutParams.setMargins(15, 0, 0, 0);
            }
            inflate.setLayoutParams(layoutParams);
            TextView tvJfTitle = (TextView) inflate.findViewById(R.id.tv_jf_title);
            TextView tvJfAmount = (TextView) inflate.findViewById(R.id.tv_jf_amount);
            TextView tvJfLineAmount = (TextView) inflate.findViewById(R.id.tv_jf_line_amount);
            LinearLayout lnJfItem = (LinearLayout) inflate.findViewById(R.id.ln_jf_item);
            tvJfTitle.setText(mKWBeanList.get(i).getTitle());
            tvJfAmount.setText(mKWBeanList.get(i).getAmount() + "元");
            tvJfLineAmount.setText(mKWBeanList.get(i).getLine_amount() + "元");
            // The line amount is drawn struck through, next to the amount.
            tvJfLineAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Tiles are shown selected only when none of the three inputs has focus.
            if (!mEditRechargeJf.hasFocus() && !mEditTransferJf.hasFocus() && !mEditPhone.hasFocus()) {
                //输入框都没有焦点时,选中快捷项;
                lnJfItem.setSelected(true);
            }else {
                lnJfItem.setSelected(false);
            }

            // The click reads mKWBeanList at click time, so a refresh of the list in between makes
            // the tile send whichever bean is now at that index.
            final int finalI = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rechargeBtncode("btn_code", mKWBeanList.get(finalI).getBtn_code());
                }
            });
            mIntegratTopupParent.addView(inflate);
        }
    }

    /**
     * Posts a points order keyed either by a quick button's btn_code or, for any other key, by a
     * typed "integral" amount; the pay-way list is reset first so it never grows across orders.
     */
    private void rechargeBtncode(String key, String value) {
        mInfoPayLists.clear();
        InfoPayway infoPayway = new InfoPayway();
        infoPayway.setId(1);
        mInfoPayLists.add(infoPayway);
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtil.get("jftoken", ""));
        if (TextUtils.equals("btn_code", key)) {
            map.put("btn_code", value);
        } else {
            map.put("integral", value);
        }
        new ToolsHttp(context, "https://shop.example/Api/jf/order")
                .setMap(map).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
                InfoJfOrder infoJfOrder = new Gson().fromJson(json, InfoJfOrder.class);
                Intent intent = new Intent();
                // The payment screen is started by class name within this application's id; the
                // response's order_no is passed under the "order_sn" extra, and "type" is set to
                // "jf".
                intent.setClassName(Tools.getApplicationId(), "com.velnemex.buy9580pay.Buy9580PayDialog");
                intent.putExtra("order_name",infoJfOrder.getOrder_name());
                intent.putExtra("pay_amount",infoJfOrder.getPay_amount());
                intent.putExtra("order_sn",infoJfOrder.getOrder_no());
                intent.putExtra("pay_way", (Serializable) mInfoPayLists);
                intent.putExtra("type","jf");
                startActivity(intent);
            }
        });
    }

    public void transferJF(String phone, String integral, String password) {
        // Sends the phone, the amount as typed and the dialog password together with the stored
        // token.
        Map<String, String> map = new HashMap<>();
        map.put("token",(String) SPUtil.get("jftoken",""));
        map.put("phone", phone);
        map.put("integral", integral);
        map.put("password", password);
        new ToolsHttp(context, "https://shop.example/Api/jf/jf_send")
                .setMap(map)
                .setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);
            }
        });
    }

    /**
     * Binds every input and button, and builds the goods grid and its header, which provides the
     * balance views that initData2 fills.
     */
    private void initView() {
        mLnJfParent = findViewById(R.id.ln_jf_parent);
        //快捷充值
        mIntegratTopupParent = (LinearLayout) findViewById(R.id.integrat_topup_parent);
        //充值积分
        mEditRechargeJf = (EditText) findViewById(R.id.edit_recharge_jf);
        //转赠手机号
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        //转赠积分
        mEditTransferJf = (EditText) findViewById(R.id.edit_transfer_jf);
        //转赠积分按钮
        mTvTransferJf = (TextView) findViewById(R.id.tv_transfer_jf);
        //充值  //对应editText充值积分
        mTvRechargeJf = (TextView) findViewById(R.id.tv_recharge_jf);

        // The list header must be created before the adapter is set, because initRecyclerHead
        // assigns mTvSurplusJf and mTvTotalJf.
        mRecyclerGoods = (XRecyclerView) findViewById(R.id.recyclerGoods);
        //列表头部
        initRecyclerHead();
        mRecyclerGoods.setRefreshProgressStyle(22);
        mRecyclerGoods.setLoadingMoreProgressStyle(7);
        mRecyclerGoods.setArrowImageView(R.drawable.iconfont_downgrey);

        // These hints are shown in the footer while a page is loading and once no more pages
        // remain.
        mRecyclerGoods.getDefaultFootView().setLoadingHint("数据加载中...");
        mRecyclerGoods.getDefaultFootView().setNoMoreHint("数据加载完毕");
        // Goods are laid out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerGoods.setLayoutManager(layoutManager);
        mRecyclerGoods.setHasFixedSize(true);
        mAdapterRecommend = new AdapterRecommend(mContext);
        mRecyclerGoods.setAdapter(mAdapterRecommend);
        //充值说明
        findViewById(R.id.tv_jf_recharge_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRechargeInstru();

            }
        });
        //转赠的积分说明
        findViewById(R.id.tv_jf_transfer_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTransferInstru();

            }
        });
        mTvTransferJf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmTransfer();
            }
        });
    }

    private void initRecyclerHead() {
        // The header is inflated with the list's parent so it gets layout params, but is not
        // attached there; it is added to the list below.
        View inflate = LayoutInflater.from(this).inflate(R.layout.integration_mall_head, (ViewGroup) mRecyclerGoods.getParent(), false);
        mTvSurplusJf = (TextView) inflate.findViewById(R.id.tv_surplus_jf);
        mTvTotalJf = (TextView) inflate.findViewById(R.id.tv_total_jf);
        mImgJfHead = (ImageView) inflate.findViewById(R.id.img_jf_head);
        // The header avatar is loaded from the image stored for the current user.
        ToolsImage.loaderUser(this, ToolsUser.getUserImage(), mImgJfHead);

        inflate.findViewById(R.id.tv_jf_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail link opens MineIntegrationMallDetailActivity.
                startActivity(new Intent(mContext, MineIntegrationMallDetailActivity.class));

            }
        });


        mRecyclerGoods.addHeaderView(inflate);
    }

    //转赠积分确认
    private void showConfirmTransfer() {
        ConfirmTransferDialog dialog = new ConfirmTransferDialog(this);
        dialog.show();

    }

    /**
     * Opens InstructionsDialog with the "transfer" type and the jf_send text from the index
     * response.
     */
    private void showTransferInstru() {
        InstructionsDialog dialog = new InstructionsDialog(this, "transfer",mJf_send);
        dialog.show();

    }

    /**
     * Opens InstructionsDialog with the "recharge" type and the recharge text from the index
     * response.
     */
    private void showRechargeInstru() {
        InstructionsDialog dialog = new InstructionsDialog(this, "recharge",mRecharge);
        dialog.show();

    }
}
