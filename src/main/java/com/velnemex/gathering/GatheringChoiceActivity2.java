/*
 * Lets the user pick a payment channel for collecting an amount, then sends them to the screen or
 * server call that channel needs. The amount and pay type come from the launching intent. initData
 * fetches the channel list, shows only tagged entries at first, and reveals the full list through
 * the "check more" view. For pay types 2, 3 or 7, a dialog with a second adapter lists channels
 * from another endpoint and switches the merchant's channel on the server. onItemClick branches on
 * each item's type, and results come back through onActivityResult, where result code 23 on
 * request 18 closes this screen with 23 as well.
 */
package com.velnemex.gathering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.velnemex.adapter.AdapterGathering2Choice;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering.unionpay.GatheringUnionpayNewActivity;
import com.velnemex.info.InfoGathering2Choice;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.micromall.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.user.WebActivity2;
import com.velnemex.base.tools.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener of the main list's adapter, so taps there reach onItemClick and
 * onToActivity below.
 */
public class GatheringChoiceActivity2 extends BaseActivity
        implements AdapterGathering2Choice.OnItemClickListener {

    private Context context;
    private AdapterGathering2Choice mAdapter;
    private AdapterGathering2Choice mAdapter2;
    private AlertDialog changeDialog;
    /**
     * Amount string from the "money" extra; it is shown with a currency sign and sent as "price"
     * in every request.
     */
    private String money;
    /**
     * Written only when the scanner is opened for a type 5 item, so the scan result can be paid on
     * the same channel; also kept across instance state.
     */
    public String channelId;
    /**
     * Pay type paired with channelId for the scan flow; distinct from mPayType.
     */
    private int payType;
    /**
     * Pay type from the launching intent; used for both list requests and for the reload after the
     * apply screen returns.
     */
    private int mPayType;
    private TextView mTvCheckMore;
    /**
     * Tagged entries of the latest list response; either list request clears and refills it.
     */
    private ArrayList<InfoGathering2Choice> recommendList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);//运营统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);//运营统计
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_choice2);
        context = this;
        initView();
        Log.e("", "银联75");
    }

    /**
     * Reads the extras before any request, because initData sends money as the price.
     */
    private void initView() {
        ((TextView) findViewById(com.example.kotilnbase.R.id.wannoo_title_text)).setText("选择支付通道");

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        // Defaults to 0 when the extra is absent; 0 is not among 2, 3 or 7, so the change control
        // stays inactive.
        mPayType = intent.getIntExtra("payType", 0);

        ((TextView) findViewById(R.id.money)).setText("￥" + money);
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("payName"));

        mTvCheckMore = (TextView) findViewById(R.id.tv_check_more);
        // The link is made visible here, but its click handler is attached only once the first
        // list response arrives.
        mTvCheckMore.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGathering2Choice();
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        initChangeView(mPayType);

        initData(mPayType, false);
    }

    private void initChangeView(int payType) {

        // Only pay types 2, 3 and 7 make the change control visible and clickable; any other value
        // returns at once.
        if (2 != payType && 3 != payType && 7 != payType) {//判断用户是否能更换通道
            return;
        }

        View change = findViewById(R.id.change);
        change.setVisibility(View.VISIBLE);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeDialog();
            }

            private void showChangeDialog() {
                // The dialog is built on the first click and only re-shown afterwards, so its
                // channel list is requested once per activity instance.
                if (null == changeDialog) {
                    changeDialog = new AlertDialog.Builder(context).create();
                    changeDialog.show();
                    Window window = changeDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                    window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
                    window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
                    window.setContentView(R.layout.dialog_gathering_choice2_change);
                    window.setGravity(Gravity.CENTER);

                    window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeDialog.dismiss();
                        }
                    });

                    RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.recycler);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    mAdapter2 = new AdapterGathering2Choice();
                    mAdapter2.setOnItemClickListener(new AdapterGathering2Choice.OnItemClickListener() {
                        @Override
                        public void onItemClick(int type, String channelId, int payType) {
                            // Choosing a channel in the dialog posts it to the change endpoint; on
                            // success a hint is shown and the dialog closes.
                            toChange(channelId);
                        }

                        @Override
                        public void onToActivity(int status, String channelId) {
                            // Request code 999 makes onActivityResult reload the main list when
                            // the apply screen returns.
                            startActivityForResult(new Intent(context, ChannelApplyActivity.class)
                                    .putExtra("99", channelId)
                                    .putExtra("status", status), 999);
                        }

                        private void toChange(String channelId) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("channel_id", channelId);
                            new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channel/chnchange")
                                    .setMap(map)
                                    .start(new ToolsHttpCallback() {
                                        @Override
                                        public void onJsonData(String json, String msg) {
                                            super.onJsonData(json, msg);
                                            ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！商户更新成功。", null);
                                            changeDialog.dismiss();
                                        }
                                    });
                        }
                    });
                    recyclerView.setAdapter(mAdapter2);

                    // payType here is the mPayType value passed in; isAll true routes the response
                    // into mAdapter2.
                    initData(payType, true);
                } else {
                    changeDialog.show();
                }
            }
        });
    }

    /**
     * 初始化支付通道数据。
     */
    private void initData(int payType, boolean isAll) {

        // Both list endpoints receive the same pay_type and price parameters; only the URL depends
        // on isAll.
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_type", "" + payType);
        map.put("price", money);

        String httpUrl = isAll ? "https://app.mall.example/index.php/rrg/channel/getChannelList2"
                : "https://app.mall.example/index.php/rrg/channel/getChannelList1";

        new ToolsHttp(context, httpUrl).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String json, String msg) {
                super.onJsonData(json, msg);

                KLog.e("initData" + json);
                // An empty response opens a hint dialog whose button finishes this activity, so
                // the screen closes when there are no channels.
                if (TextUtils.isEmpty(json)) {
                    ToolsDialog.showHintDialog(context, "没有可使用的支付方式，请返回重试！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                    return;
                }

                try {

                    // The response body is expected to be a JSON array of channel entries.
                    Gson gson = new Gson();
                    final ArrayList<InfoGathering2Choice> list = gson.fromJson(json,
                            new TypeToken<ArrayList<InfoGathering2Choice>>() {
                            }.getType());

                    // Clearing first keeps entries from an earlier response from piling up.
                    recommendList.clear();//清空老数据

                    for (int i = 0; i < list.size(); i++) {

                        List<String> tags = list.get(i).getTags();
                        // For example, entries with tags ["hot"], null and [] give a recommended
                        // list holding only the first.
                        if (null != tags && 0 < tags.size()) {
                            recommendList.add(list.get(i));
                        }
                    }

                    //设置要显示的数据
                    final AdapterGathering2Choice adapter;
                    if (isAll) {
                        adapter = mAdapter2;
                    } else {
                        adapter = mAdapter;
                    }

                    adapter.setData(recommendList);

                    // Only the main list gets the link; tapping it swaps in the full parsed list
                    // from this response and hides the link.
                    if (!isAll) {
                        mTvCheckMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adapter.setData(list);
                                mTvCheckMore.setVisibility(View.GONE);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any parse failure, including a null list whose size() call throws, is handed
                    // to the callback's error handler.
                    this.onJsonError(e);
                }
            }
        });
    }

    /**
     * Restores only money, channelId and payType; mPayType is not part of the saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            money = savedInstanceState.getString("money");
            channelId = savedInstanceState.getString("channelId");
            payType = savedInstanceState.getInt("payType");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("money", money);
        outState.putString("channelId", channelId);
        outState.putInt("payType", payType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 is shared by the QR code, app and union-pay pages; result 23 from any of them
        // counts as paid.
        if (18 == requestCode) {//二维码页面返回此页面

            if (23 == resultCode) {
                paySucceed();
            }

        } else if (17 == requestCode) {//扫一扫界面返回
            if (23 == resultCode) {
                // The scanned string becomes the auth_code, using the channel saved when the
                // scanner was opened; type 0 selects no branch other than the scan one.
                getPayInfo(0, channelId, payType, data.getStringExtra("scanStr"));

            }
        }
        // A separate check that runs whenever the apply screen returns, whatever its result code.
        if (999 == requestCode) {
            initData(mPayType, false);
        }
    }

    private void paySucceed() {
        // Passes the same result code 23 up to the caller before closing.
        setResult(23);
        finish();
    }

    @Override
    public void onItemClick(int type, String channelId, int payType) {
        // The item type picks the flow. For example, type 4 with pay type 9 opens the app page
        // with pay type 16, while type 4 with pay type 3 fetches a payment link.
        if (1 == type) {//原二维码方式
            getPayInfo(type, channelId, payType);
        } else if (2 == type) {//原网关方式
            toGatheringApp(channelId, context, payType, money);
        } else if (4 == type) {//原WEB网关方式
            if ((1 == payType) || (9 == payType)) {
                toGatheringApp(channelId, context, 16, money);
            } else {
                // 直接打开后台转发的支付链接！
                getPayInfo(type, channelId, payType);
            }
        } else if (5 == type) {//原扫码枪
            // Kept in fields because the scan result arrives later in onActivityResult without the
            // channel.
            this.channelId = channelId;
            this.payType = payType;
            //实现扫一扫
            startActivityForResult(new Intent(context, ScanActivity.class)
                    .putExtra("money", "gathering"), 17);
        } else if (6 == type) {//新银联支付通道
            // Pay type 10 opens a separate page that gets no channel, amount or request code.
            if (10 == payType) {
                startActivity(new Intent(context, GatheringBusinessActivity2.class));
            } else {
                toGatheringUnionpayNew(channelId, context, payType, money);
            }
        } else if (TextUtils.equals("7", channelId) || TextUtils.equals("16", channelId)) {//转到原生支付
            toGatheringApp(channelId, context, Integer.valueOf(channelId), money);//原生转支付
        } else {//跳支付链接
            getPayInfo(type, channelId, payType);
        }
    }

    @Override
    public void onToActivity(int status, String channelId) {
        // Same as the dialog's handler: request 999 reloads the main list on return.
        startActivityForResult(new Intent(context, ChannelApplyActivity.class)
                .putExtra("99", channelId)
                .putExtra("status", status), 999);
    }

    /**
     * 新通道获取二维码的方式
     * channelId 接口获取的id
     */
    private void getPayInfo(int type, final String channelId, final int payType) {
        // An empty auth code marks the request as a normal order rather than a scan payment.
        getPayInfo(type, channelId, payType, "");
    }

    private void getPayInfo(final int type, final String channelId, final int payType, String authCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", money);

        // A non-empty auth code marks this as a scan payment, which is sent with the code and
        // opens no further page.
        final boolean isScanCode = !TextUtils.isEmpty(authCode);
        if (isScanCode) {
            map.put("auth_code", authCode);
        }
        new ToolsHttp(context, "https://app.mall.example/index.php/rrg/channelPay/order")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            // For a scan payment only a hint is shown, using the server message or
                            // a default "scan succeeded" text.
                            if (isScanCode) {
                                ToolsDialog.showHintDialog(context, TextUtils.isEmpty(msg) ? "扫码成功" : msg);
                            } else {
                                // Type 4 expects a JSON object holding a payment URL; every other
                                // non-scan type expects a QR code payload.
                                if (4 == type) {// WEB网关跳浏览器支付
                                    toGatheringWeb(new JSONObject(json));
                                } else {// 跳二维码支付
                                    toGatheringCode(json);
                                }
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    /**
                     * 打开网页支付页面
                     */
                    private void toGatheringWeb(JSONObject json) {
                        // optString returns an empty string when "url" is missing, so a missing
                        // link leads to the toast.
                        String webUrl = json.optString("url");
                        if (TextUtils.isEmpty(webUrl)) {
                            ToolsToast.showToast("服务端给的支付地址不对！请重试。");
                            return;
                        }
                        Intent intent = new Intent(context, WebActivity2.class);
                        intent.putExtra("title", "-1");
                        intent.putExtra("url", webUrl);
                        // Started without a request code, so finishing the web page never triggers
                        // paySucceed.
                        context.startActivity(intent);
                    }

                    /**
                     * 打开二维码页面
                     */
                    private void toGatheringCode(String json) {
                        try {
                            InfoGatheringCode infoGatheringCode = new Gson().fromJson(json, InfoGatheringCode.class);
                            // The pay type chosen here overrides whatever the response carried
                            // before the info is passed on.
                            infoGatheringCode.setPay_type(payType);
                            Intent intent = new Intent(context, GatheringCodeActivity.class);
                            intent.putExtra("info", infoGatheringCode);
                            startActivityForResult(intent, 18);
                        } catch (Exception e) {
                            // Errors here show a toast instead of going to onJsonError.
                            ToolsToast.showToast("数据出错，请稍候重试");
                        }
                    }
                });
    }

    /**
     * 打开app支付页面
     * channelId    获取的通道id
     * context     当前页面
     */
    private void toGatheringApp(String channelId, Context context, int payType, String money) {
        // Uses request 18 so a return with result 23 closes this screen; the extra key here is
        // "PayType", not the "payType" key this screen reads.
        Intent intent = new Intent(context, GatheringAppActivity.class);
        intent.putExtra("PayType", payType);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);//收款金额
        startActivityForResult(intent, 18);
    }

    /**
     * Same extras and request code as toGatheringApp, so a paid result from the union-pay page is
     * handled identically.
     */
    private void toGatheringUnionpayNew(String channelId, Context context, int payType, String money) {
        Intent intent = new Intent(context, GatheringUnionpayNewActivity.class);
        intent.putExtra("PayType", payType);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);//收款金额
        startActivityForResult(intent, 18);
    }
}
