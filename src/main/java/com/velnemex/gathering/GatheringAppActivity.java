/*
 * Runs one payment for the channel and price passed in the intent, inside a centered, dialog-like
 * window. The "PayType" extra picks the path: types 2 and 3 go straight to toPay, and any other
 * type first loads a card list. Taps on that list either open card adding, hand type 7 to
 * GatheringUnionpayCardActivity, or call toPay with the card id. toPay posts the order and routes
 * the server JSON to the Alipay, WeChat, UnionPay or web path by payType. Each outcome ends in
 * showResult, which sets result 23 only on success and then finishes.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.adapter.AdapterGatheringUnionpay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.credit.CreditAddActivity;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.micromall.R;
import com.velnemex.user.WebActivity2;
import com.velnemex.base.tools.ToolsToast;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class GatheringAppActivity extends BaseActivity {

    private Context context;
    private AppCompatActivity activity;

    private TextView textHint;

    private AdapterGatheringUnionpay mAdapter;
    /**
     * Read once in initView from the "PayType" extra. It later decides whether the receiver is
     * registered, which branch handles the order response, and whether error dialogs close the
     * activity.
     */
    private int payType;
    /**
     * Created only for payType 3, before toPay runs, so toWePay can rely on it being set when the
     * order response arrives.
     */
    private IWXAPI api;

    /**
     * Gets the Alipay outcome from the worker thread started in toAlipay, as message what 1 with
     * the raw result string. The no-argument Handler binds to the looper of the creating thread,
     * which is the main thread, so showResult can touch the UI.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1: {

                    PayResult payResult = new PayResult((String) msg.obj);

                    loge.e("支付宝支付结果:" + (String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String status = "";
                    // Only "9000" passes true to showResult. "8000" gets its own pending message
                    // but counts as not successful, so result 23 is not set.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        status = "支付成功！";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        status = "支付结果确认中！";
                    } else {
                        status = "支付失败！";
                    }

                    showResult(status, TextUtils.equals(resultStatus, "9000"));

                }

            }
        }
    };

    /**
     * Registered only for payType 3 and fed by "wePay" broadcasts with an int "errCode" extra. A
     * missing extra defaults to -3, which lands in the failure branch. 0 means success and -2
     * means cancel.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            int errCode = intent.getIntExtra("errCode", -3);
            String status = "";
            if (0 == errCode) {
                status = "支付成功！";
            } else if (-2 == errCode) {
                status = "支付取消！";
            } else {
                status = "支付失败！";
            }
            showResult(status, (errCode == 0));
        }
    };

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
        setContentView(R.layout.activity_gathering_app);

        context = this;
        activity = this;

        {// 设置弹出框
            // Sizes the window after setContentView so the activity shows as a full-width,
            // content-high panel in the middle of the screen. Touching outside it does not close
            // it.
            Window window = getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);//居中
            setFinishOnTouchOutside(false);  //点击对话框外部无反应
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only for type 3, because only that type called registerBroadcast.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        if (3 == payType && null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    // 控件实例化
    private void initView() {

        Intent intent = getIntent();
        // A missing extra gives 1. That type takes the card list path, and its order response goes
        // to toUnionPay.
        payType = intent.getIntExtra("PayType", 1);
        final String channelId = intent.getStringExtra("channelId");
        final String price = intent.getStringExtra("price");

        TextView title = findViewById(com.galsara.sdk.R.id.title);
        if (2 == payType // 支付宝
                || 3 == payType) {// 微信支付
            title.setText(
                    2 == payType ? "支付宝支付" : (
                            3 == payType ? "微信支付" : "O2O收银"
                    )
            );

            textHint = findViewById(R.id.hint);
            textHint.setVisibility(View.VISIBLE); // 显示文案

            // WeChat must be set up before ordering: the receiver must catch the result, and api
            // must be ready for toWePay.
            if (3 == payType) {
                registerBroadcast(); // 注册微信网络支付结果回调的广播

                // 微信支付方式
                if (null == api) {
                    // 微信注册
                    api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));
                }

                // 微信版本不支持支付
                if (api.getWXAppSupportAPI() < 570425345) {
                    // Returns before any order is made. The dialog's button then finishes the
                    // activity.
                    showResult("请先安装微信", false);
                    return;
                }
            }

            // Passes an empty bankId, so toPay leaves out cb_id.
            toPay(channelId, price, "");
            return;

        }

        // Every type other than 2 and 3 reaches here and waits for a card tap before any order is
        // placed.
        RecyclerView mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGatheringUnionpay();
        mAdapter.setOnItemClickListener(new AdapterGatheringUnionpay.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String desc, String phone_no
                    , String bankId) {

                // "-1" is the extra row that addUnionpayItem always appends. Request 18 comes back
                // through onActivityResult, which reloads the list when the result is 23.
                if (TextUtils.equals("-1", id)) {// 添加新的信用卡

                    Intent intent = new Intent();
                    intent.setClass(context, CreditAddActivity.class);
                    startActivityForResult(intent, 18);

                } else {// 使用已有银行卡，或使用网关支付
                    // Type 7 hands the whole payment to GatheringUnionpayCardActivity under
                    // request 17. Every other type orders through the gateway with the tapped
                    // card's id sent as cb_id.
                    if (7 == payType) {// 信用卡，快捷支付

                        Intent intent = new Intent();
                        intent.setClass(context, GatheringUnionpayCardActivity.class);
                        intent.putExtra("channelId", channelId);
                        intent.putExtra("money", price);
                        intent.putExtra("bankID", id);
                        intent.putExtra("cardName", desc);
                        intent.putExtra("phone", phone_no);
                        startActivityForResult(intent, 17);

                    } else {
                        toPay(channelId, price, id);// 走网关支付流程
                    }

                }

            }
        });
        mRecycler.setAdapter(mAdapter);

        getUnionpayList(); // 获取银行卡列表
    }

    /**
     * 获取银行卡列表
     */
    private void getUnionpayList() {
        String url = "http://app.shop-api.example/index.php/rrg/credit/get_credit_list";
        // Parses the response as a JSON array of InfoGatheringUnionpay and always puts the add row
        // last. A parse failure, or a null list from Gson on empty input (which makes list.add
        // throw), falls back to a list holding only the add row. Each call replaces the adapter's
        // data.
        new ToolsHttp(context, url).start(new ToolsHttpCallback() {
            @Override
            public void onJsonError(Exception e) {
                ArrayList<InfoGatheringUnionpay> list = new ArrayList<>();
                list.add(addUnionpayItem());
                mAdapter.setData(list);
            }

            @Override
            public void onJsonData(String response, String mess) {
                super.onJsonData(response, mess);
                try {
                    Gson gson = new Gson();
                    ArrayList<InfoGatheringUnionpay> list = gson.fromJson(response,
                            new TypeToken<ArrayList<InfoGatheringUnionpay>>() {
                            }.getType());
                    list.add(addUnionpayItem());
                    mAdapter.setData(list);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            private InfoGatheringUnionpay addUnionpayItem() {
                InfoGatheringUnionpay bean = new InfoGatheringUnionpay();
                bean.setId("-1");
                bean.setDesc("添加新的信用卡");
                bean.setPhone_no("");
                return bean;
            }
        });
    }

    /**
     * 支付请求
     */
    private void toPay(final String channelId, final String price, final String bankId) {

        String url = "https://app.shop-api.example/index.php/rrg/channelPay/order";
        // For example, initView for type 2 passes "" and sends only channel_id and price. A list
        // tap on card "12" also sends cb_id=12.
        HashMap<String, String> map = new HashMap<>();
        map.put("channel_id", channelId);
        map.put("price", price);

        if (!TextUtils.isEmpty(bankId)) {
            map.put("cb_id", bankId);
        }

        new ToolsHttp(context, url).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // On a network failure the dialog cannot be dismissed by back or by touching
                // outside. Confirm calls toPay again with the same arguments, once per press.
                // Cancel finishes only types 2 and 3, which have no card list to go back to.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("数据加载失败！请检查网络后重试");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (2 == payType// 支付宝
                                || 3 == payType) {// 微信支付
                            finish();
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 重试一次
                        toPay(channelId, price, bankId);
                    }
                });
                builder.show();
            }

            @Override
            public void onJsonError(Exception e) {
                // A bad body, or an exception thrown in any pay branch (caught in onJsonData),
                // ends up here with a fixed message.
                toPayCatch("数据有点问题，请重试！");
            }

            @Override
            public void onJsonOtherCode(int code, String mess) {
                // Any non-success code from the server shows the server's own message.
                toPayCatch(mess);
            }

            // Like the retry dialog, this closes the activity only for types 2 and 3. Other types
            // stay on the card list so the user can choose again.
            private void toPayCatch(String mess) {
                // 显示错误信息
                ToolsDialog.showHintDialog(context, mess, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (2 == payType// 支付宝
                                || 3 == payType) {// 微信支付
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onJsonData(String response, String mess) {
                super.onJsonData(response, mess);
                try {
                    JSONObject json = new JSONObject(response);
                    // Type 16 opens a web page, 2 goes to Alipay and 3 to WeChat. Every other type
                    // that reaches toPay, including the default 1, goes to UnionPay.
                    if (16 == payType) {
                        toGatheringWeb(json); //聚合支付
                    } else if (2 == payType) {
                        toAlipay(json);//支付宝支付
                    } else if (3 == payType) {
                        toWePay(json); // 微信支付
                    } else {
                        toUnionPay(json);//银联支付
                    }

                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            // 银联支付
            private void toUnionPay(JSONObject json) {
                // optString gives "" when "tn" is absent. The UnionPay outcome comes back through
                // onActivityResult in the "pay_result" extra.
                String tn = json.optString("tn");

                UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");//00 为正式环境

            }

            // 微信支付
            private void toWePay(JSONObject json) {
                // Maps the response keys onto PayReq; note that "paysign" becomes sign. appId uses
                // the same string resource that created api, and packageValue is a fixed literal.
                String partnerId = json.optString("partnerId");
                String timestamp = json.optString("timestamp");//时间戳
                String noncestr = json.optString("noncestr");//随机串
                String prepayid = json.optString("prepayid");
                String sign = json.optString("paysign");

                ToolsToast.showToast("正打开微信进行支付,请勿关闭当前界面");

                PayReq request = new PayReq();
                request.appId = getString(com.velnemex.base.R.string.scheme_wepay); // APP应用ID
                request.partnerId = partnerId; // 微信商户号
                request.packageValue = "Sign=WXPay";
                request.prepayId = prepayid; // 预支付交易会话ID
                request.nonceStr = noncestr; // 随机字符串
                request.timeStamp = timestamp; // 时间戳
                request.sign = sign;

                // A false return means WeChat was never opened, so the failure shows at once. On
                // true, the outcome arrives later through the "wePay" broadcast.
                if (!api.sendReq(request)) {
                    showResult("微信调用失败,请稍后重试", false);
                }
            }

            // 支付宝支付
            private void toAlipay(JSONObject json) {

                // PayTask.pay blocks until the user finishes in Alipay. It therefore runs on a new
                // thread, and its result string goes back to the main thread through mHandler as
                // message 1.
                final String payUrl = ToolsText.getText(json.optString("pay_url"));

                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payUrl, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                    }

                };

                // 在子线程中调用支付接口
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }

            //聚合支付
            private void toGatheringWeb(JSONObject json) {
                // An empty url shows an error and finishes. Otherwise WebActivity2 opens with
                // title "-1" through plain startActivity, so no result comes back here and this
                // activity stays open underneath.
                String url = json.optString("url");

                if (TextUtils.isEmpty(url)) {
                    showResult("服务端给的支付地址不对！请重试。", false);
                } else {
                    Intent intent = new Intent(context, WebActivity2.class);
                    intent.putExtra("title", "-1");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 18 and 17 are handled and return first. Any other request is treated as the
        // UnionPay result.
        if (requestCode == 18) {
            //添加新的信用卡 页面返回
            if (resultCode == 23) {// 添加信用卡成功，重新获取数据显示
                getUnionpayList();
            }
            return;
        }

        if (requestCode == 17) {//信用卡快捷支付页面返回
            // Result 11 leaves the card list open for another try. Any other code is passed up
            // unchanged and this page closes; for example, 23 from the card page becomes
            // setResult(23) here.
            if (11 != resultCode) {
                setResult(resultCode); //将结果传回上一页面
                finish();
            }
            return;
        }

        // With no data, no dialog is shown and the activity stays open.
        if (data == null) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // The checks ignore case. Only "success" sets result 23. "cancel" and every other value
        // close the page without setting a result.
        if (payResult.equalsIgnoreCase("success")) {
            showResult("支付成功！", "success".equalsIgnoreCase(payResult));
        } else if (payResult.equalsIgnoreCase("cancel")) {
            showResult("支付取消!", false);
        } else {
            showResult("支付失败！", false);
        }
    }

    /**
     * 广播注册
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("wePay");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * All outcomes end here. The button sets result 23 only when isSuccess is true, and finishes
     * in every case. Callers that started this page check for 23.
     */
    private void showResult(String message, final boolean isSuccess) {
        ToolsDialog.showHintDialog(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSuccess) {// 支付成功
                    setResult(23);
                }
                finish();
            }
        });
    }

}
