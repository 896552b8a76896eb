/*
 * Card-picking step that comes before channel choice. It reads PayType, channelId, price and
 * payName, then loads the card list with an add row appended. Tapping the add row opens
 * CreditAddActivity, while type 7 opens GatheringUnionpayCardActivity for quick pay. Any other tap
 * passes the card ids to GatheringChoiceBankActivity and closes this page. Results from the card
 * pages, UnionPay data and WeChat broadcasts all end in showResult, which sets 23 on success and
 * finishes.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.pay.demo.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velnemex.adapter.AdapterGatheringUnionpay;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.credit.CreditAddActivity;
import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.micromall.R;

import java.util.ArrayList;

/**
 * 银行卡选择页面，选中后进入通道选择
 */

public class GatheringAppBankActivity extends BaseActivity {

    private Context context;
    private AppCompatActivity activity;
    private TextView textHint;
    private AdapterGatheringUnionpay mAdapter;
    private int payType;
    /**
     * Kept as fields because the click listener and toChannel read them long after initView
     * returns.
     */
    private String mPrice;
    private String mPayName;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    loge.e("支付宝支付结果:" + msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String status = "";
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
    private IWXAPI api;
    /**
     * Receives "wePay" broadcasts only while type 3 is active. A missing "errCode" defaults to -3
     * and counts as failure, 0 is success and -2 is cancel.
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
            // Shows the activity as a full-width, content-high panel in the middle of the screen,
            // which taps outside do not close.
            Window window = getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);    //设置Dialog的窗体和手机屏幕的宽度一样。
            window.setGravity(Gravity.CENTER);//居中
            setFinishOnTouchOutside(false);  //点击对话框外部无反应
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only type 3 registered the receiver, and unregistering one that was never registered
        // throws IllegalArgumentException.
        if (3 == payType && null != receiver) {
            unregisterReceiver(receiver);
        }
    }

    // 控件实例化
    private void initView() {

        Intent intent = getIntent();
        payType = intent.getIntExtra("PayType", 1);
        // Registers first, so a WeChat result broadcast is caught for as long as this page is
        // alive.
        if (3 == payType) {
            registerBroadcast();
        }
        final String channelId = intent.getStringExtra("channelId");
        mPrice = intent.getStringExtra("price");
        mPayName = intent.getStringExtra("payName");

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterGatheringUnionpay();
        mAdapter.setOnItemClickListener(new AdapterGatheringUnionpay.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String desc, String phone_no
                    , String bkId) {

                // "-1" is the synthetic row from addUnionpayItem. Its request 18 reloads the list
                // when CreditAddActivity returns 23.
                if (TextUtils.equals("-1", id)) {// 添加新的信用卡

                    Intent intent = new Intent();
                    intent.setClass(context, CreditAddActivity.class);
                    startActivityForResult(intent, 18);

                } else {// 使用已有银行卡，或使用网关支付
                    if (7 == payType) {// 信用卡，快捷支付

                        Intent intent = new Intent();
                        intent.setClass(context, GatheringUnionpayCardActivity.class);
                        intent.putExtra("channelId", channelId);
                        intent.putExtra("money", mPrice);
                        intent.putExtra("bankID", id);
                        intent.putExtra("cardName", desc);
                        intent.putExtra("phone", phone_no);
                        startActivityForResult(intent, 17);
                    } else {
                        // Passes the listener's fourth argument as bkId and the item id as bankId.
                        toChannel(
                                mPayName
                                , mPrice
                                , bkId
                                , id
                        );
                        // Finishes right after starting the channel page, so the card list closes
                        // and the channel page carries the flow from here.
                        finish();
                    }
                }
            }
        });
        mRecycler.setAdapter(mAdapter);

        getUnionpayList(); // 获取银行卡列表
    }

    // 跳转到通道选择页面
    private void toChannel(
            String payName
            , String money
            , String bkId
            , String bankId
    ) {
        // Sends the type under "payType", a different key from the "PayType" read in initView,
        // along with the card ids under "bk_id" and "bank_id". The request code is 2018.
        Intent intent = new Intent(context, GatheringChoiceBankActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("payName", payName);
        intent.putExtra("money", money);
        intent.putExtra("bk_id", bkId);
        intent.putExtra("bank_id", bankId);
        startActivityForResult(intent, 2018);
    }

    /**
     * 获取银行卡列表
     */
    private void getUnionpayList() {
        String url = "http://app.shop-api.example/index.php/rrg/credit/get_credit_list";
        // Parses a JSON array of cards and always appends the add row last. A parse failure or a
        // null list falls back to a list holding only that row, and each call replaces the adapter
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 only reloads on 23. Request 17 passes up any result except 11 and closes,
        // while 11 keeps the list open for another pick.
        if (requestCode == 18) {
            //添加新的信用卡 页面返回
            if (resultCode == 23) {// 添加信用卡成功，重新获取数据显示
                getUnionpayList();
            }
            return;
        }

        if (requestCode == 17) {//信用卡快捷支付页面返回
            if (11 != resultCode) {
                setResult(resultCode); //将结果传回上一页面
                finish();
            }
            return;
        }

        // Any other request without data returns silently and the page stays open.
        if (data == null) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // The checks ignore case. "success" leads to result 23, while "cancel" and every other
        // value close the page without setting a result.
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
        // Not exported, so only broadcasts from inside this app reach the receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The single exit for every outcome: on the button press it sets 23 only when isSuccess is
     * true, and always finishes.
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
