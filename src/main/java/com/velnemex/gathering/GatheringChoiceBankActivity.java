/*
 * Lists the payment channels available for an amount and starts the payment flow for the channel
 * the user taps. The amount, pay type, bk_id and bank_id arrive as Intent extras. initData posts
 * them to the channel-list endpoint and fills the list with tagged entries only, until "check
 * more" swaps in the full list. onItemClick routes each tap by tradeType and payType, either to
 * the order endpoint (getPayInfo or toPay) or to the scan, unionpay or business screens. Request
 * codes 17, 18 and 999 bring results back into onActivityResult, and every success path ends by
 * setting result code 23 and finishing.
 */
package com.velnemex.gathering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.adapter.AdapterGathering2Choice;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering.unionpay.GatheringUnionpayNewActivity;
import com.velnemex.info.InfoGathering2Choice;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.micromall.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.user.WebActivity2;
import com.velnemex.base.tools.ToolsToast;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GatheringChoiceBankActivity extends BaseActivity implements AdapterGathering2Choice.OnItemClickListener {

    /**
     * Read from the "money" extra, sent unchanged as "price" in every request and shown with a
     * currency prefix; onRestoreInstanceState can overwrite it.
     */
    private String money;
    /**
     * Pay type from the launching Intent. It decides whether the change button appears and which
     * channel list is loaded, both at start and after returning with request code 999.
     */
    private int mPayType;
    private String mBkId;
    /**
     * Forwarded as cb_id by toPay, and only when it is non-empty.
     */
    private String mBankId;
    /**
     * mAdapter backs the main list. mAdapter2 backs the change dialog and is only created the
     * first time that dialog is built, so an initData call with isChange true must come after that
     * point.
     */
    private AdapterGathering2Choice mAdapter;
    private AdapterGathering2Choice mAdapter2;
    private TextView mTvCheckMore;
    /**
     * Created once in initView with the app id string resource and used later to check the
     * installed support level and to send pay requests.
     */
    private IWXAPI api;
    /**
     * Set together with payType just before the scan screen opens and kept in instance state, so
     * the scan result can still be ordered if the activity is recreated meanwhile.
     */
    public String channelId;
    /**
     * Separate from mPayType: onItemClick assigns it only in the scan branch, and toPay's dialogs
     * read it to decide whether to finish.
     */
    private int payType;
    /**
     * Assigned in onCreate before initView runs, so every dialog, request and Intent built later
     * has a non-null context.
     */
    private Context context;
    /**
     * Cleared and refilled on each channel-list response, whichever adapter that response targets.
     */
    private ArrayList<InfoGathering2Choice> recommendList = new ArrayList<>();
    /**
     * Built on the first tap of the change button and reshown on later taps, so its list is loaded
     * only once.
     */
    private AlertDialog changeDialog;


    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_choice2);
        // Must be set before initView, which passes context to the layout manager, the adapters
        // and the first request.
        context = this;

        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(com.example.kotilnbase.R.id.wannoo_title_text);
        tvTitle.setText("选择支付通道");

        Intent intent = getIntent();
        // Amount, type and ids come only from extras; a missing extra leaves the field null or,
        // for payType, 0.
        money = intent.getStringExtra("money");
        mPayType = intent.getIntExtra("payType", 0);
        mBkId = intent.getStringExtra("bk_id");
        mBankId = intent.getStringExtra("bank_id");

        // Registration happens before the support check below, so the receiver is registered
        // whenever onDestroy unregisters it, including after the early return.
        registerBroadcast();    //注册一个广播，用于界面获取支付结果

        //这里的id是我们自己的微信appID
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));
        }
        //微信未安装或版本过低时提示
        if (api.getWXAppSupportAPI() < 0x22000001) {
            showResult("请先安装微信", false);
            return;
        }

        TextView tvMoney = findViewById(R.id.money);
        tvMoney.setText("￥" + money);

        TextView tvName = findViewById(R.id.name);
        tvName.setText(intent.getStringExtra("payName"));

        mTvCheckMore = findViewById(R.id.tv_check_more);
        // Starts visible and is hidden once the user asks for the full list.
        mTvCheckMore.setVisibility(View.VISIBLE);

        RecyclerView mRv = findViewById(R.id.recycler);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGathering2Choice();
        mAdapter.setOnItemClickListener(this);
        mRv.setAdapter(mAdapter);

        //更换通道
        initChangeView(mPayType);

        // isChange false sends the result to mAdapter and wires "check more" for this list.
        initData(mPayType, false);
    }

    private void initChangeView(int payType) {
        // The change button is shown only for pay types 2, 3 and 7; for any other type its view is
        // left as the layout defines it. The payType parameter here is mPayType, not the field of
        // the same name.
        if (2 == payType || 3 == payType || 7 == payType) {
            View vChange = findViewById(R.id.change);
            vChange.setVisibility(View.VISIBLE);
            vChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChangeDialog();
                }

                private void showChangeDialog() {
                    if (changeDialog == null) {
                        changeDialog = new AlertDialog.Builder(context)
                                .create();
                        // The dialog is shown before its window is altered, so the width,
                        // transparent background, animation and custom content set below are
                        // applied to the live window.
                        changeDialog.show();

                        Window window = changeDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Makes the dialog span the full screen width instead of the default
                        // dialog width.
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);

                        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);//背景透明
                        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);

                        window.setContentView(R.layout.dialog_gathering_choice2_change);
                        window.setGravity(Gravity.CENTER);
                        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeDialog.dismiss();
                            }
                        });

                        RecyclerView mRv = window.findViewById(R.id.recycler);
                        mRv.setLayoutManager(new LinearLayoutManager(context));
                        // Assigned here, before initData(payType, true) further down writes its
                        // data into mAdapter2.
                        mAdapter2 = new AdapterGathering2Choice();
                        mAdapter2.setOnItemClickListener(new AdapterGathering2Choice.OnItemClickListener() {
                            @Override
                            public void onItemClick(int tradeType, String channelId, int payType) {
                                // In the dialog, tapping any channel requests a change, whatever
                                // its tradeType or payType.
                                toChange(channelId);
                            }

                            @Override
                            public void onToActivity(int status, String channelId) {
                                // Same as the activity's own onToActivity: request code 999 makes
                                // onActivityResult reload the main list afterwards.
                                startActivityForResult(new Intent(context, ChannelApplyActivity.class)
                                        .putExtra("99", channelId)
                                        .putExtra("status", status), 999);
                            }

                            private void toChange(String channelId) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("channel_id", channelId);
                                // Only a successful response is handled here; error cases are left
                                // to ToolsHttpCallback's defaults.
                                new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channel/chnchange")
                                        .setMap(params)
                                        .start(new ToolsHttpCallback() {
                                            @Override
                                            public void onJsonData(String json, String msg) {
                                                super.onJsonData(json, msg);
                                                // After a successful change the dialog is closed but
                                                // the main list is not reloaded, so it keeps the
                                                // entries it already had.
                                                ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！商户更新成功。", null);
                                                changeDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        mRv.setAdapter(mAdapter2);

                        // Runs only when the dialog is first built, so later openings show the
                        // list loaded the first time.
                        initData(payType, true);
                    } else {
                        changeDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Used for both the main list and the change dialog. isChange picks the target adapter and
     * whether "check more" is wired.
     */
    private void initData(int payType, boolean isChange) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_type", payType + "");
        params.put("bk_id", mBkId);
        params.put("price", money);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channel/getChannelList3")
                .setMap(params)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        KLog.e("initData" + json);

                        // An empty body means no channel is available, and the dialog's button
                        // closes the screen.
                        if (TextUtils.isEmpty(json)) {
                            ToolsDialog.showHintDialog(context,
                                    "没有可使用的支付方式，请返回重试！",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });
                            return;
                        }

                        try {
                            // Any parse failure, including a null result that makes the loop below
                            // throw, is caught and passed to onJsonError.
                            ArrayList<InfoGathering2Choice> list = new Gson().fromJson(json, new TypeToken<ArrayList<InfoGathering2Choice>>() {
                            }.getType());
                            //将带标签的项，列入推荐列表
                            recommendList.clear();
                            // Only entries with a non-empty tag list are recommended. For example,
                            // A with tags ["x"], B with null tags and C with [] give a
                            // recommendList of just A, while check more would show A, B and C.
                            for (int i = 0; i < list.size(); i++) {
                                List<String> tags = list.get(i).getTags();
                                if (tags != null && tags.size() > 0) {
                                    recommendList.add(list.get(i));
                                }
                            }

                            // Captured as final so the click listener below fills the same adapter
                            // that received the recommended entries.
                            final AdapterGathering2Choice adapter = isChange ? mAdapter2 : mAdapter;
                            adapter.setData(recommendList);
                            // Only the main list can be expanded; the change dialog always shows
                            // the tagged entries only.
                            if (!isChange) {
                                mTvCheckMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Shows the full list from this response. A reload with
                                        // isChange false replaces the listener, so the newest list
                                        // is the one shown.
                                        adapter.setData(list);
                                        mTvCheckMore.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called after onCreate, so these saved values replace the ones initView read from the
        // Intent.
        if (savedInstanceState != null) {
            money = savedInstanceState.getString("money");
            channelId = savedInstanceState.getString("channelId");
            payType = savedInstanceState.getInt("payType");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // channelId and payType are saved because the scan result in onActivityResult needs them
        // after a possible recreation.
        outState.putString("money", money);
        outState.putString("channelId", channelId);
        outState.putInt("payType", payType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is used for the code, app and unionpay screens; only result 23 counts as success and
        // is passed on to this activity's caller.
        if (18 == requestCode) {
            if (23 == resultCode) {
                paySucceed();
            }
        } else if (17 == requestCode) {
            // 17 is the scan screen. Its scanStr becomes the auth code, and the channelId and
            // payType saved before scanning complete the order, with tradeType 0.
            if (23 == resultCode) {
                String scanStr = data.getStringExtra("scanStr");
                getPayInfo(0, channelId, payType, scanStr);
            }
        }
        // Checked outside the else-if chain. Any return from the channel apply screen reloads the
        // main list, whatever the resultCode.
        if (999 == requestCode) {
            initData(mPayType, false);
        }
    }

    private void paySucceed() {
        // 23 is the code the calling screen receives on success, the same value child screens
        // return to this one.
        setResult(23);
        finish();
    }

    @Override
    public void onItemClick(int tradeType, String channelId, int payType) {
        if (1 == tradeType) {
            getPayInfo(tradeType, channelId, payType);
        } else if (2 == tradeType) {
            toPay(channelId, money, mBankId);
        } else if (4 == tradeType) {
            if (1 == payType || 9 == payType) {
                toPay(channelId, money, mBankId);
            } else {
                getPayInfo(tradeType, channelId, payType);
            }
        } else if (5 == tradeType) { // 扫码
            // Stored in fields because scanning leaves this activity and the order is placed only
            // when the scan result returns.
            this.channelId = channelId;
            this.payType = payType;
            startActivityForResult(new Intent(context, ScanActivity.class).putExtra("money", "gathering"), 17);
        } else if (6 == tradeType) {
            if (10 == payType) {
                // Opened with startActivity, so no result from that screen returns here.
                startActivity(new Intent(context, GatheringBusinessActivity2.class));
            } else {
                toGatheringUnionpayNew(channelId, context, payType, money);
            }
        } else if (TextUtils.equals("7", channelId) || TextUtils.equals("16", channelId)) {
            toPay(channelId, money, mBankId);
        } else {
            getPayInfo(tradeType, channelId, payType);
        }
    }

    @Override
    public void onToActivity(int status, String channelId) {
        startActivityForResult(new Intent(context, ChannelApplyActivity.class).putExtra("99", channelId).putExtra("status", status), 999);
    }

    private void getPayInfo(final int tradeType, final String channelId, final int payType) {
        // An empty auth code marks an order that is not a scan.
        getPayInfo(tradeType, channelId, payType, "");
    }

    private void getPayInfo(final int tradeType, final String channelId, final int payType, String authCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("price", money);
        // Checked before tradeType, so a scan order always ends in the hint dialog, whatever
        // tradeType it carries.
        final boolean isScanCode = !TextUtils.isEmpty(authCode);
        if (isScanCode) params.put("auth_code", authCode);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelPay/order")
                .setMap(params)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            // Scan orders show the server message, or a default text when it is
                            // empty; tradeType 4 opens a web page; anything else is parsed as
                            // InfoGatheringCode.
                            if (isScanCode) ToolsDialog.showHintDialog(context, TextUtils.isEmpty(msg) ? "扫码成功" : msg);
                            else if (4 == tradeType) toGatheringWeb(new JSONObject(json));
                            else toGatheringCode(json);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    // 打开服务端返回的支付网页
                    private void toGatheringWeb(JSONObject object) {
                        // Unlike toPay's version, a missing url here shows only a toast and leaves
                        // this screen open.
                        String url = object.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            ToolsToast.showToast("服务端给的支付地址不对！请重试。");
                            return;
                        }

                        Intent intent = new Intent(context, WebActivity2.class);
                        intent.putExtra("title", "-1");
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }

                    private void toGatheringCode(String json) {
                        try {
                            InfoGatheringCode info = new Gson().fromJson(json, InfoGatheringCode.class);
                            // The payType of the tapped channel is set on the parsed info before
                            // it goes to the code screen.
                            info.setPay_type(payType);
                            Intent intent = new Intent(context, GatheringCodeActivity.class);
                            intent.putExtra("info", info);
                            // Request code 18, so a success result 23 from the code screen also
                            // finishes this screen with 23.
                            startActivityForResult(intent, 18);
                        } catch (Exception e) {
                            // A parse failure shows a toast and keeps the user on the channel
                            // list.
                            ToolsToast.showToast("数据出错，请稍候重试");
                        }
                    }
                });
    }

    private void toGatheringApp(String channelId, Context context, int payType, String money) {
        Intent intent = new Intent(context, GatheringAppActivity.class);
        intent.putExtra("PayType", payType);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);
        startActivityForResult(intent, 18);
    }

    private void toGatheringUnionpayNew(String channelId, Context context, int payType, String money) {
        Intent intent = new Intent(context, GatheringUnionpayNewActivity.class);
        intent.putExtra("PayType", payType);
        intent.putExtra("channelId", channelId);
        intent.putExtra("price", money);
        startActivityForResult(intent, 18);
    }

    /**
     * Places an order and opens the returned url. Failures show dialogs instead of the default
     * callback handling, and network errors can be retried.
     */
    private void toPay(final String channelId, final String price, final String bankId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("price", price);
        // cb_id is sent only when a bank id was supplied.
        if (!TextUtils.isEmpty(bankId)) params.put("cb_id", bankId);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/channelPay/order")
                .setMap(params)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        // The dialog cannot be cancelled, so the user must pick an action. Confirm
                        // calls toPay again with the same arguments and sends a new request each
                        // time.
                        dialog.setCancelable(false);
                        dialog.setMessage("数据加载失败！请检查网络后重试");
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // payType here is the activity field, which only the scan branch
                                // of onItemClick or restored state sets; only when it is 2 or 3
                                // does cancelling close the screen.
                                if (2 == payType || 3 == payType)
                                    finish();
                            }
                        });
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                toPay(channelId, price, bankId);
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        // Bad JSON and non-success codes both lead to the same hint dialog, with
                        // the server message used for the latter.
                        toPayCatch("数据有点问题，请重试！");
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        toPayCatch(msg);
                    }

                    private void toPayCatch(String msg) {
                        ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (2 == payType || 3 == payType)
                                    finish();
                            }
                        });
                    }

                    @Override
                    public void onJsonData(String json, String msg) {
                        super.onJsonData(json, msg);
                        try {
                            // Every successful order response here is treated as a url to open in
                            // the web screen.
                            toGatheringWeb(new JSONObject(json)); // 商家后台生成的网页
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    //银联支付
                    private void toUnionPay(JSONObject jsonObject) {
                        String tradeNo = jsonObject.optString("tn");
                        UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tradeNo, "00");
                    }

                    private void toWePay(JSONObject object) {
                        String partnerId = object.optString("partnerId");
                        String timeStamp = object.optString("timestamp");
                        String nonceStr = object.optString("noncestr");
                        String prepayId = object.optString("prepayid");
                        String paySign = object.optString("paysign");

                        ToolsToast.showToast("正打开微信进行支付,请勿关闭当前界面");

                        PayReq req = new PayReq();
                        req.appId = getString(com.velnemex.base.R.string.scheme_wepay);
                        req.partnerId = partnerId;
                        req.packageValue = "Sign=WXPay";
                        req.prepayId = prepayId;
                        req.nonceStr = nonceStr;
                        req.timeStamp = timeStamp;
                        req.sign = paySign;

                        boolean res = api.sendReq(req);
                        if (!res) {
                            showResult("微信调用失败,请稍后重试", false);
                        }
                    }

                    private void toAlipay(JSONObject object) {
                        final String payInfo = ToolsText.getText(object.optString("pay_url"));
                        Runnable payRunnable = new Runnable() {     // 构造PayTask 对象
                            @Override
                            public void run() {     // 调用支付接口，获取支付结果
                                String result = new PayTask(GatheringChoiceBankActivity.this).pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    private void toGatheringWeb(JSONObject object) {
                        // A missing url goes through showResult, so dismissing the message
                        // finishes the activity without a success result.
                        String url = object.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            showResult("服务端给的支付地址不对！请重试。", false);
                            return;
                        }

                        // Names the outer context explicitly, since this helper belongs to the
                        // anonymous callback.
                        Intent intent = new Intent(GatheringChoiceBankActivity.this.context, WebActivity2.class);
                        intent.putExtra("title", "-1");
                        intent.putExtra("url", url);
                        GatheringChoiceBankActivity.this.context.startActivity(intent);
                    }
                });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, with msg.obj taken to be the result string from PayTask;
            // other messages are ignored.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    loge.e("支付宝支付结果:" + (String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String message;
                    boolean isSuccess;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        message = "支付成功！";
                        isSuccess = true;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        message = "支付结果确认中！";
                        isSuccess = false;
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        message = "支付失败！";
                        isSuccess = false;
                    }

                    // Success sets result 23; "in confirmation" and every other status finish
                    // without it.
                    showResult(message, isSuccess);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared exit for payment outcomes. Dismissing the dialog always finishes the activity, and
     * only success sets result 23 first.
     */
    private void showResult(final String message, final boolean isSuccess) {
        ToolsDialog.showHintDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isSuccess) {
                    setResult(23);
                }
                finish();
            }
        });
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wePay");  // 只有持有相同的action的接受者才能接收此广播
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode defaults to -3 and ends in the failure branch. For example, 0
            // gives success, -2 gives cancelled, and -1 or -3 give failed.
            int results = intent.getIntExtra("errCode", -3);
            String message;
            boolean isSuccess;
            if (results == 0) {
                message = "支付成功！";
                isSuccess = true;
            } else if (-2 == results) {
                message = "支付取消！";
                isSuccess = false;
            } else {
                message = "支付失败！";
                isSuccess = false;
            }

            showResult(message, isSuccess);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 广播在 initView 中总是注册，这里总是注销
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


}
